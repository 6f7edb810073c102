/*
 * Watches one player's incoming use-entity packets by adding a decoder to that player's Netty
 * pipeline, and turns some of them into a GESEvent on the main server thread. inject adds the
 * handler under the name "PacketInjector" right after "decoder", and remove takes it out again.
 * Both find the pipeline through getChannel, which reads two private fields by reflection. Each
 * packet is passed on unchanged, then read looks up its entity ID in GEShop's NPC map.
 */
package com.belvalor.economy.geshop.packet;

import com.belvalor.economy.geshop.GESEvent;
import com.belvalor.economy.geshop.GEShop;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.PacketPlayInUseEntity;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PacketReader {

    private final Player player;
    /**
     * Runs from 1 to 4 and then resets, so packets 4, 8, 12 and so on reach the lookup; it is kept
     * per reader, so each player has their own count.
     */
    private int count = 0;
    private Field connectionField;
    private Field channelField;

    public PacketReader(Player player) {
        this.player = player;
    }

    public boolean inject() {

        ChannelPipeline pipeline = getChannel(((CraftPlayer) player).getHandle().c).pipeline();

        // Returns false instead of adding a second handler with the same name, which Netty's
        // pipeline would reject with an exception.
        if(pipeline.get("PacketInjector") != null)
            return false;

        pipeline.addAfter("decoder", "PacketInjector", new MessageToMessageDecoder<PacketPlayInUseEntity>() {
            @Override
            protected void decode(ChannelHandlerContext ctx, PacketPlayInUseEntity msg, List<Object> out) throws Exception {
                // Forwarding the packet before read means the server still handles every
                // use-entity packet; this decoder only observes.
                out.add(msg);
                read(msg);
            }
        });

        return true;
    }

    public boolean remove() {

        ChannelPipeline pipeline = getChannel(((CraftPlayer) player).getHandle().c).pipeline();

        if(pipeline.get("PacketInjector") == null)
            return false;

        pipeline.remove(pipeline.get("PacketInjector"));

        return true;
    }

    private void read(PacketPlayInUseEntity packet) {

        this.count++;

        // Only every fourth use-entity packet is handled
        if(this.count == 4) {
            this.count = 0;
        } else {
            return;
        }

        // Field "a" is read reflectively and unboxed to int, then used as the key into the NPC
        // map.
        int entityID = (int)getValue(packet, "a");

        if(!GEShop.getNpc_id().containsKey(entityID)) {
            return;
        }

        // decode runs on a Netty network thread, so the event is handed to the Bukkit scheduler
        // and fired on the main server thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getPluginManager().callEvent(new GESEvent(player, GEShop.getNpc_id().get(entityID)));
            }
        }.runTask(GEShop.plugin);

    }

    private Object getValue(Object in, String name) {
        Object result = null;

        try {
            // getDeclaredField searches only the packet's own class, not its superclasses.
            Field field = in.getClass().getDeclaredField(name);
            field.setAccessible(true);

            result = field.get(in);

            field.setAccessible(false);
        } catch(Exception e) {
            e.printStackTrace();
        }
        Bukkit.getLogger().info(result.toString());
        return result;
    }

    private Channel getChannel(PlayerConnection playerConnection) {
        try {
            // Each Field is looked up once per reader and reused on later calls.
            if(this.connectionField == null) {
                this.connectionField = PlayerConnection.class.getDeclaredField("h");
                this.connectionField.setAccessible(true);
            }

            if(this.channelField == null) {
                this.channelField = NetworkManager.class.getDeclaredField("m");
                this.channelField.setAccessible(true);
            }

            return (Channel) this.channelField.get(this.connectionField.get(playerConnection));
        } catch(NoSuchFieldException | IllegalAccessException e) {
            // Lookup failures become unchecked, so inject and remove throw rather than return
            // false.
            throw new RuntimeException(e);
        }
    }
}
