/*
 * Runs GEShop with GEconomy beside it on a CraftServer in a temporary folder, with a local profile
 * service answering skin lookups. Each test starts with settings that point the plugin at that
 * service, Alex holding 100,000 in GEconomy's file, and Steve joined as an operator. Helpers turn
 * console sequences into single calls: create reads the new NPC's entity id from Steve's spawn
 * packet, stock and openAndStock fill a shop through editor clicks, and sell pulls a price out of
 * a show dump. NPC tests check packets, config and the plugin's id map. Trading and repricing
 * tests check messages, inventories, balances and price tags.
 */
package com.belvalor.economy.geshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalor.economy.geconomy.GEconomy;
import com.mojang.authlib.ProfileService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.protocol.game.PacketPlayInUseEntity;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** GEShop's jobs through the stand-in's console, with GEconomy beside it and the profile service stand-in. */
class GEShopTest {

    @TempDir
    File dir;
    ProfileService profiles;
    CraftServer server;

    @BeforeEach
    void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which getPort then reads back for the URLs.
        profiles = new ProfileService(0);
        String base = "http://127.0.0.1:" + profiles.getPort();
        // doPriceReAssign and ReAssignDelay drive the repricing that the price tests wait 61 for.
        // The two URLs send skin lookups to the local service.
        write("plugins/GEShop/settings.yml", "doPriceReAssign: true\nReAssignDelay: 1\nProfileURL: " + base
                + "/users/profiles/minecraft/\nSkinURL: " + base + "/session/minecraft/profile/\n");
        UUID alex = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8));
        // Alex's balance uses the same name-based offline id that GEconomyTest seeds with.
        write("plugins/GEconomy/config.yml", alex + ":\n  money: '100000'\n");
        start();
        // Every test begins with Steve online as an operator. After restart he has to join and be
        // opped again.
        server.console("join Steve", "op Steve");
    }

    @AfterEach
    void tearDown() {
        if (server.isRunning()) server.stop();
        profiles.stop();
    }

    void write(String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    void start() {
        server = new CraftServer(dir, new PrintStream(OutputStream.nullOutputStream()));
        try {
            // GEconomy's classes are found through its code source, the folder or jar the test
            // classpath loaded it from. They are handed to the server next to GEShop's own build
            // output.
            File geconomy = new File(GEconomy.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            server.loadPlugins(List.of(geconomy, new File("target/classes")));
        } catch (Exception e) {
            // URI and loading failures are rethrown unchecked, so start and restart need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The folder survives, so both configs persist, but no player is online afterwards.
     */
    void restart() {
        server.stop();
        start();
    }

    int create(String name, String nickName) {
        // The spawn packet Steve receives on create carries the NPC's entity id. The same id is
        // its key in config.yml, in /ges list and in the commands.
        Matcher m = Pattern.compile("Steve PacketPlayOutNamedEntitySpawn (\\d+)").matcher(server.console("Steve /ges create " + name + " " + nickName));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    YamlConfiguration config() {
        // Read afresh on each call, so it shows whatever the plugin last saved.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/GEShop/config.yml"));
    }

    /** The lines by which the editor (Steve, in an open shop) puts an item in the slot and its price tag under it. */
    static List<String> stock(int slot, String material, String buy, String sell) {
        // Steve's inventory must be empty: the given item lands in inventory 0 and the new price
        // tag in inventory 1, which are view slots 54 and 55 below the 54-slot shop. Each pair of
        // clicks picks one up and puts it down. For example, stock(0, ...) puts the good in slot 0
        // and its tag in slot 9, which leaves the inventory empty for the next call.
        return List.of("give Steve " + material, "Steve /ges price " + buy + " " + sell,
                "Steve click 54", "Steve click " + slot, "Steve click 55", "Steve click " + (slot + 9));
    }

    void openAndStock(int id, List<List<String>> goods) {
        List<String> lines = new ArrayList<>(List.of("Steve /ges open " + id));
        goods.forEach(lines::addAll);
        // Closing the editor is what saves the shop.
        lines.add("Steve close");
        server.console(lines.toArray(new String[0]));
    }

    /** The sell line of the price tag in the slot of the view, as the player's show prints it. */
    static String sell(String show, String player, int slot) {
        // The lazy .*? stops at the first sell label on that slot's line, and the group runs to
        // the next space or bar. So "... [판매]: 500원 | ..." yields "500원", and a tag that does not
        // buy yields "불가".
        Matcher m = Pattern.compile(player + " view " + slot + ": .*?\\[판매\\]: ([^ |]+)").matcher(show);
        assertTrue(m.find(), "no tag in slot " + slot);
        return m.group(1);
    }

    EntityPlayer npc(int id) throws ReflectiveOperationException {
        Class<?> shop = server.getPluginManager().getPlugin("GEShop").getClass();
        // The map is read by reflection from the running plugin's own class, keyed by entity id,
        // because the server loads GEShop itself from target/classes.
        return (EntityPlayer) ((Map<?, ?>) shop.getMethod("getNpc_id").invoke(null)).get(id);
    }

    // ---------------------------------------------------------------- NPCs

    @Test
    void helpIsForOperatorsOnly() {
        server.console("join Alex");
        assertTrue(server.console("Steve /ges help").contains("Steve /ges create <Name> <NickName> : "));
        assertTrue(server.console("Alex /ges help").contains("Alex 해당 명령어를 사용할 권한이 없습니다."));
    }

    @Test
    void createShowsTheNpcAtTheBlockCentreAndSavesItWithItsSkin() {
        // Alex watches, so the packets sent to other online players can be checked.
        server.console("join Alex", "Steve move 3.2 64 -4.7");
        String out = server.console("Steve /ges create Baker Notch");
        // The backreference ties the info, spawn and metadata packets to one entity id, in that
        // order.
        Matcher m = Pattern.compile("Alex ClientboundPlayerInfoUpdatePacket (\\d+)\nAlex PacketPlayOutNamedEntitySpawn \\1\n"
                + "Alex PacketPlayOutEntityMetadata \\1\n").matcher(out);
        assertTrue(m.find());
        assertTrue(out.contains("Steve npc 생성 완료!"));
        String id = m.group(1);
        YamlConfiguration config = config();
        assertEquals("Baker", config.getString(id + ".name"));
        assertEquals("world", config.getString(id + ".world"));
        // The NPC is centred in its block: 3.2 becomes 3.5, and -4.7 floors to -5 and becomes
        // -4.5.
        assertEquals(3.5, config.getDouble(id + ".loc.x"));
        assertEquals(-4.5, config.getDouble(id + ".loc.z"));
        // The skin is looked up by the nickname, so the decoded text names Notch, not Baker.
        assertTrue(new String(Base64.getDecoder().decode(config.getString(id + ".text"))).contains("\"profileName\":\"Notch\""));
        assertFalse(config.getString(id + ".sig").isEmpty());
        assertEquals(List.of(Integer.parseInt(id)), config.getIntegerList("Entity_id"));
    }

    @Test
    void createWithoutAProfileServiceMakesTheNpcWithoutASkin() {
        profiles.stop();
        String out = server.console("Steve /ges create Baker Notch");
        assertTrue(out.contains("Steve npc 생성 완료!"));
        String id = config().getIntegerList("Entity_id").get(0).toString();
        // With the service down, the NPC is still made and saved, with an empty skin text.
        assertEquals("", config().getString(id + ".text"));
    }

    @Test
    void listShowsNamesAndIdsOrTheUsage() {
        // With no NPCs, list prints the usage instead.
        assertTrue(server.console("Steve /ges list").contains("Steve /ges help"));
        int baker = create("Baker", "Notch");
        int smith = create("Smith", "jeb_");
        String out = server.console("Steve /ges list");
        assertTrue(out.contains("Steve Baker : " + baker + "\nSteve Smith : " + smith + "\n"));
    }

    @Test
    void tpMovesTheNpcToTheBlockCentreForOnlinePlayers() throws ReflectiveOperationException {
        int id = create("Baker", "Notch");
        server.console("join Alex");
        String out = server.console("Steve /ges tp " + id + " 10 64 -3");
        assertTrue(out.contains("Alex PacketPlayOutNamedEntitySpawn " + id));
        // Block centring again: 10 becomes 10.5 and -3 becomes -2.5.
        assertEquals(10.5, npc(id).getX());
        assertEquals(-2.5, npc(id).getZ());
        assertTrue(server.console("Steve /ges tp 99999 1 2 3").contains("Steve 해당 아이디를 가지는 NPC가 없습니다."));
        // Neither an unknown id nor a non-number coordinate moves the NPC, and the new place
        // outlives a restart.
        assertTrue(server.console("Steve /ges tp " + id + " a 2 3").contains("Steve 숫자를 입력해주세요!"));
        assertEquals(10.5, npc(id).getX());
        restart();
        assertEquals(10.5, npc(id).getX());
    }

    @Test
    void removeTakesTheNpcAwayForOnlinePlayersAndFromTheConfig() {
        int baker = create("Baker", "Notch");
        int smith = create("Smith", "jeb_");
        server.console("join Alex");
        String out = server.console("Steve /ges remove " + smith, "Steve /ges list");
        assertTrue(out.contains("Alex PacketPlayOutEntityDestroy " + smith));
        assertTrue(out.contains("Steve NPC가 삭제되었습니다!"));
        assertFalse(out.contains("Smith :"));
        assertFalse(config().contains(smith + ".name"));
        assertTrue(config().contains(baker + ".name"));
        assertTrue(server.console("Steve /ges remove 99999").contains("Steve 해당 아이디를 가지는 NPC가 없습니다."));
        assertTrue(server.console("Steve /ges remove Baker").contains("Steve 삭제할 NPC의 아이디를 입력해주세요!"));
        restart();
        // After the restart, the remaining NPC can still be removed, which leaves Entity_id empty.
        server.console("join Steve", "op Steve", "Steve /ges remove " + baker);
        assertEquals(List.of(), config().getIntegerList("Entity_id"));
    }

    @Test
    void rightClickOnAnNpcOpensItsShopAndASneakingOperatorEditsIt() {
        int id = create("Baker", "Notch");
        server.console("join Alex");
        assertTrue(server.console("Alex useentity " + id, "Alex show").contains("Alex view: 상점 [ID:" + id + "]"));
        String out = server.console("Alex close", "Steve sneak", "Steve useentity " + id);
        assertTrue(out.contains("Steve 에디터 모드 ON"));
        // Sneaking gives the editor only to an operator; Alex still just shops.
        assertFalse(server.console("Alex sneak", "Alex useentity " + id).contains("에디터"));
    }

    @Test
    void onlyEveryFourthUseEntityPacketCounts() {
        int id = create("Baker", "Notch");
        server.console("join Alex");
        CraftPlayer alex = (CraftPlayer) server.getPlayer("Alex");
        for (int i = 0; i < 3; i++) {
            // The raw use-entity packet is fed into Alex's network pipeline, where the plugin
            // reads packets. Three of them open nothing, and the fourth opens the shop.
            alex.getHandle().c.networkManager().channel().pipeline().fireChannelRead(new PacketPlayInUseEntity(id));
        }
        server.tick();
        assertFalse(server.console("Alex show").contains("Alex view:"));
        alex.getHandle().c.networkManager().channel().pipeline().fireChannelRead(new PacketPlayInUseEntity(id));
        server.tick();
        assertTrue(server.console("Alex show").contains("Alex view: 상점 [ID:" + id + "]"));
        // A use on an id that no NPC has opens nothing.
        assertFalse(server.console("Alex close", "Alex useentity 99999", "Alex show").contains("Alex view:"));
    }

    @Test
    void npcsAreSentOnJoinAndIntoTheirWorldAndTurnToAMovingPlayer() {
        int id = create("Baker", "Notch");
        assertTrue(server.console("join Alex").contains("Alex PacketPlayOutNamedEntitySpawn " + id));
        // An NPC belongs to one world: the nether gets no packets, and returning to its world
        // sends the spawn again.
        assertFalse(server.console("Alex world world_nether").contains("Alex Packet"));
        assertTrue(server.console("Alex world world").contains("Alex PacketPlayOutNamedEntitySpawn " + id));
        String out = server.console("Alex move 5 64 5");
        // A move by the player makes the NPC send head-rotation and then look packets.
        assertTrue(out.contains("Alex PacketPlayOutEntityHeadRotation " + id + "\nAlex PacketPlayOutEntityLook " + id));
    }

    @Test
    void aRestartBringsBackEveryNpcWithItsShop() {
        int baker = create("Baker", "Notch");
        int smith = create("Smith", "jeb_");
        // Stocked before the restart: a diamond in slot 0, selling at 500 on tag 9.
        openAndStock(smith, List.of(stock(0, "DIAMOND", "1000", "500")));
        String skin = config().getString(baker + ".text");
        restart();
        String out = server.console("join Steve", "op Steve", "Steve /ges list", "Steve /ges open " + smith, "Steve show");
        assertTrue(out.contains("Steve PacketPlayOutNamedEntitySpawn " + baker + "\n"));
        assertTrue(out.contains("Steve Baker : " + baker + "\nSteve Smith : " + smith + "\n"));
        assertTrue(out.contains("Steve view 0: 1 DIAMOND\n"));
        assertEquals("500원", sell(out, "Steve", 9));
        // Loading the NPC again leaves its saved skin text unchanged.
        assertEquals(skin, config().getString(baker + ".text"));
    }

    @Test
    void itemNamesComeFromTheServersItemCopy() {
        assertEquals("item.minecraft.diamond", GESHandler.getItemName(new ItemStack(Material.DIAMOND)));
        // The translation key comes out the same whatever the stack size.
        assertEquals("block.minecraft.stone", GESHandler.getItemName(new ItemStack(Material.STONE, 5)));
    }

    // ---------------------------------------------------------------- trading

    @Test
    void theEditorPlacesGoodsFreelyAndClosingKeepsThem() {
        int id = create("Baker", "Notch");
        String out = server.console("Steve /ges open " + id);
        assertTrue(out.contains("Steve 에디터 모드 ON"));
        List<String> lines = new ArrayList<>(stock(4, "BREAD", "100", "50"));
        lines.add("Steve close");
        out = server.console(lines.toArray(new String[0]));
        // Closing turns editor mode off and then saves the shop.
        assertTrue(out.contains("Steve 에디터 모드 OFF\nSteve 설정 저장 완료!"));
        out = server.console("join Alex", "Alex useentity " + id, "Alex show");
        assertTrue(out.contains("Alex view 4: 1 BREAD\n"));
        // Alex sees the bread in slot 4 and its tag under it in slot 13.
        assertEquals("50원", sell(out, "Alex", 13));
    }

    @Test
    void priceTagsShowBothPricesOrNone() {
        String out = server.console("Steve /ges price 1000 500", "Steve /ges price none 1234", "Steve show");
        // Both prices get grouping commas, and a price of none shows as 불가. The second tag lands
        // in the next free inventory slot.
        assertTrue(out.contains("Steve inventory 0: 1 NAME_TAG \"가격표\" [[구매]: 1,000원 | [판매]: 500원 | "
                + "구매시 좌클릭, 판매시 우클릭 | [Shift] 키와 함께 클릭 시 64개씩 거래됩니다.]"));
        assertTrue(out.contains("Steve inventory 1: 1 NAME_TAG \"가격표\" [[구매]: 불가 | [판매]: 1,234원 | "));
    }

    /**
     * Builds a shop with diamond (buy 1000, sell 500) over tag 9, bread (sell 300 only) over 10,
     * emerald (buy 60000 only) over 11, and a priced tag at 12 with nothing above it. Alex then
     * turns on the sidebar and opens the shop.
     */
    int tradingShop() {
        int id = create("Baker", "Notch");
        // No item is given before the last tag, so it sits in inventory 0, view slot 54.
        openAndStock(id, List.of(stock(0, "DIAMOND", "1000", "500"), stock(1, "BREAD", "none", "300"),
                stock(2, "EMERALD", "60000", "none"), List.of("Steve /ges price 10 5", "Steve click 54", "Steve click 12")));
        server.console("join Alex", "Alex /ge gui", "Alex useentity " + id);
        return id;
    }

    @Test
    void buyingTakesTheBuyPriceOnceOrSixtyFourTimes() {
        tradingShop();
        // Clicking a tag buys the good above it: 1 diamond, then 64 with shift, 65 in all. 100,000
        // minus 1,000 minus 64,000 leaves 35,000, in both the sidebar and /ge check.
        String out = server.console("Alex click 9", "Alex click 9 shift-left", "Alex show", "Alex /ge check");
        assertTrue(out.contains("Alex Diamond(을)를 구매하였습니다."));
        // The 64 top slot 0 up on the first diamond and spill one into slot 1.
        assertTrue(out.contains("Alex inventory 0: 64 DIAMOND\nAlex inventory 1: 1 DIAMOND\n"));
        assertTrue(out.contains("Alex sidebar| 현금: 35,000🪙"));
        assertTrue(out.contains("Alex 현금: 35,000\n"));
    }

    @Test
    void buyingIsRefusedWithoutGoodsPriceMoneyOrRoom() {
        tradingShop();
        assertTrue(server.console("Alex click 12").contains("Alex 아이템이 등록되어 있지 않습니다."));
        assertTrue(server.console("Alex click 10").contains("Alex 해당 아이템은 구매할 수 없습니다."));
        // One emerald at 60,000 is affordable, but 64 at 3,840,000 are not.
        assertTrue(server.console("Alex click 11 shift-left").contains("Alex 현금이 부족합니다."));
        // 2304 stone fills all 36 storage slots with 64 each.
        server.console("give Alex STONE 2304");
        assertTrue(server.console("Alex click 9").contains("Alex 인벤토리가 가득찼습니다!"));
        // No refusal charged anything.
        assertTrue(server.console("Alex /ge check").contains("Alex 현금: 100,000\n"));
    }

    @Test
    void aShopperCannotMoveAnything() {
        tradingShop();
        server.console("give Alex APPLE");
        // No click, plain, shift or double, on the player's inventory or on the shop moves an item
        // or leaves one on the cursor.
        String out = server.console("Alex click 0", "Alex click 54", "Alex click 54 shift-left", "Alex click 9 double", "Alex show");
        assertTrue(out.contains("Alex inventory 0: 1 APPLE\n"));
        assertTrue(out.contains("Alex view 0: 1 DIAMOND\n"));
        assertFalse(out.contains("Alex cursor"));
        CraftPlayer alex = (CraftPlayer) server.getPlayer("Alex");
        InventoryDragEvent drag = new InventoryDragEvent(alex, alex.getOpenInventory());
        server.getPluginManager().callEvent(drag);
        // Drags are cancelled as well.
        assertTrue(drag.isCancelled());
    }

    @Test
    void sellingPaysTheSellPriceForOneOrSixtyFour() {
        tradingShop();
        server.console("give Alex DIAMOND 70");
        // The 70 diamonds arrive as 64 in slot 0 and 6 in slot 1. Right-click sells one and
        // shift-right sells 64, and 65 at 500 adds 32,500 to 100,000, leaving 5 diamonds.
        String out = server.console("Alex click 9 right", "Alex click 9 shift-right", "Alex show", "Alex /ge check");
        assertTrue(out.contains("Alex Diamond(을)를 판매하였습니다."));
        assertTrue(out.contains("Alex inventory 1: 5 DIAMOND\n"));
        assertFalse(out.contains("Alex inventory 0:"));
        assertTrue(out.contains("Alex 현금: 132,500\n"));
    }

    @Test
    void sellingIsRefusedWhenTheShopDoesNotBuyOrThePlayerHasNone() {
        tradingShop();
        server.console("give Alex EMERALD", "give Alex DIAMOND 3");
        assertTrue(server.console("Alex click 11 right").contains("Alex 해당 아이템은 판매할 수 없습니다."));
        assertTrue(server.console("Alex click 10 right").contains("Alex 해당 아이템을 가지고 있지 않습니다."));
        // Shift-selling needs 64, so holding 3 is refused as if holding none.
        assertTrue(server.console("Alex click 9 shift-right").contains("Alex 해당 아이템을 가지고 있지 않습니다."));
        assertTrue(server.console("Alex /ge check").contains("Alex 현금: 100,000\n"));
    }

    /**
     * Goods for priceShop, taken in slot order.
     */
    static final String[] GOODS = {"DIAMOND", "EMERALD", "GOLD_INGOT", "IRON_INGOT", "COAL", "BREAD", "APPLE", "WHEAT"};

    /**
     * Each good gets a buy price of 1000 and the given sell price, with tags from slot 9 upward.
     * Alex then gets 20 of every good so that he has something to sell.
     */
    int priceShop(String... sells) {
        int id = create("Baker", "Notch");
        List<List<String>> goods = new ArrayList<>();
        for (int i = 0; i < sells.length; i++) goods.add(stock(i, GOODS[i], "1000", sells[i]));
        openAndStock(id, goods);
        server.console("join Alex", "Alex useentity " + id);
        for (String good : GOODS) server.console("give Alex " + good + " 20");
        return id;
    }

    @Test
    void sellPricesMoveBySalesAndUnsellableTagsAreNeverPicked() {
        priceShop("500", "400", "100", "100", "100", "100", "none", "none");
        int[] sold = {500, 400};
        int[] unsold = {100, 100, 100, 100};
        for (int round = 0; round < 5; round++) {
            // Each round sells diamond twice and emerald once, then waits 61 for the repricer.
            String out = server.console("Alex click 9 right", "Alex click 9 right", "Alex click 10 right", "wait 61", "Alex show");
            // Expected prices carry over from the last round: the twice-sold tag drops 10% and the
            // once-sold one 7.5%, both floored. Round one gives 450 and 370.
            sold[0] = (int) Math.floor(sold[0] * 0.9);
            sold[1] = (int) Math.floor(sold[1] * 0.925);
            assertEquals(sold[0] + "원", sell(out, "Alex", 9));
            assertEquals(sold[1] + "원", sell(out, "Alex", 10));
            int raised = 0;
            for (int i = 0; i < 4; i++) {
                int now = Integer.parseInt(sell(out, "Alex", 11 + i).replaceAll("[^0-9]", ""));
                if (now != unsold[i]) {
                    // An unsold tag that moved must have risen 5%, rounded up, so 100 becomes 105.
                    // Exactly two of the four move each round.
                    assertEquals((int) Math.ceil(unsold[i] * 1.05), now);
                    raised++;
                }
                unsold[i] = now;
            }
            assertEquals(2, raised);
            // The two none tags stay 불가.
            assertEquals("불가", sell(out, "Alex", 15));
            assertEquals("불가", sell(out, "Alex", 16));
        }
    }

    @Test
    void aSingleSoldTagMovesThreeUnsoldOnesAndNoUnsellableOne() {
        priceShop("500", "100", "100", "100", "none", "none");
        String out = server.console("Alex click 9 right", "wait 61", "Alex show");
        // One sale in a shop with three unsold sellable tags takes 500 to 440. Each of those three
        // tags rises to 107 or 108, and the none tag at 13 stays.
        assertEquals("440원", sell(out, "Alex", 9));
        for (int slot = 10; slot < 13; slot++) {
            assertTrue(List.of("107원", "108원").contains(sell(out, "Alex", slot)), sell(out, "Alex", slot));
        }
        assertEquals("불가", sell(out, "Alex", 13));
    }
}
