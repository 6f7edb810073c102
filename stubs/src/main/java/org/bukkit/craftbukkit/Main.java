// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

/**
 * java -jar stand-in.jar PLUGIN.jar...: starts the server in the current folder with those plugins
 * and reads console lines from standard input until "stop" or the end of input.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        List<File> plugins = new ArrayList<>();
        for (String arg : args) plugins.add(new File(arg));
        CraftServer server = new CraftServer(new File("."), out);
        server.loadPlugins(plugins);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && server.isRunning(); line = in.readLine()) {
            server.run(line);
        }
        if (server.isRunning()) server.stop();
    }
}
