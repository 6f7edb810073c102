/*
 * Runs GEconomy inside a CraftServer rooted in a temporary folder and drives it with console
 * lines. Each test checks the printed output and the saved config.yml. Balances are seeded by
 * writing that file before start, and start then loads the plugin from target/classes. Each
 * console call returns its output with every line prefixed by the player it went to, so assertions
 * match on those prefixes. A stop and start within one test reuses the same folder, which is how
 * the tests check that balances survive a restart.
 */
package com.belvalor.economy.geconomy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** GEconomy's jobs through the console of the stand-in server, which loads the plugin from its plugin.yml. */
class GEconomyTest {

    @TempDir
    File dir;
    CraftServer server;

    CraftServer start() throws IOException {
        // The server's own log goes to a null stream; the tests read only what console returns.
        server = new CraftServer(dir, new PrintStream(OutputStream.nullOutputStream()));
        server.loadPlugins(List.of(new File("target/classes")));
        return server;
    }

    String config() throws IOException {
        return Files.readString(new File(dir, "plugins/GEconomy/config.yml").toPath());
    }

    /** A balance saved before the server starts, as GEconomy saves it. */
    void seed(String name, int money) throws IOException {
        // The key is the name-based UUID of "OfflinePlayer:" plus the name, so it lines up with
        // the id the test server gives the joining player.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        File file = new File(dir, "plugins/GEconomy/config.yml");
        file.getParentFile().mkdirs();
        // This overwrites the whole file, so seed before start. Money is written as a quoted
        // string, the same form the plugin writes, as the check for money: '0' shows.
        Files.writeString(file.toPath(), id + ":\n  money: '" + money + "'\n");
    }

    @AfterEach
    void stop() {
        // A test may already have stopped the server, or may have failed before starting it.
        if (server != null && server.isRunning()) server.stop();
    }

    @Test
    void firstJoinHasZeroAndQuitWritesIt() throws IOException {
        start();
        assertTrue(server.console("join Alex", "Alex /ge check").contains("Alex 현금: 0\n"));
        server.console("quit Alex");
        // The balance is on disk right after quit, before any stop.
        assertTrue(config().contains("money: '0'"));
        server.stop();
        // A second server on the same folder has to read back the saved zero.
        start();
        assertTrue(server.console("join Alex", "Alex /ge check").contains("Alex 현금: 0\n"));
    }

    @Test
    void helpListsTheCommands() throws IOException {
        start();
        String out = server.console("join Alex", "Alex /ge help");
        assertTrue(out.contains("Alex /ge check : 자신의 자금을 확인합니다."));
        assertTrue(out.contains("Alex /ge issue(수표) <Amount> : "));
        assertTrue(out.contains("Alex /ge gui : 자금 UI를 화면에 표시하거나 끕니다."));
    }

    @Test
    void checkShowsTheBalanceWithSeparators() throws IOException {
        seed("Alex", 1234567);
        start();
        String out = server.console("join Alex", "Alex /ge check");
        // 1234567 is printed with grouping commas as 1,234,567, under a header line.
        assertTrue(out.contains("Alex ----------보유 자산----------\nAlex 현금: 1,234,567\n"));
    }

    @Test
    void guiTogglesTheSidebarWhichFollowsTheBalanceAndComesBackOnRejoin() throws IOException {
        seed("Alex", 1234);
        start();
        String out = server.console("join Alex", "Alex /ge gui", "Alex show");
        assertTrue(out.contains("Alex sidebar: GEconomy\nAlex sidebar| ------------\nAlex sidebar| 현금: 1,234🪙\n"));
        // Issuing a 234 cheque moves the sidebar from 1,234 to 1,000 without toggling it again.
        // After a rejoin it is still shown, and a second /ge gui hides it.
        assertTrue(server.console("Alex /ge issue 234", "Alex show").contains("Alex sidebar| 현금: 1,000🪙\n"));
        assertTrue(server.console("quit Alex", "join Alex", "Alex show").contains("Alex sidebar| 현금: 1,000🪙\n"));
        assertFalse(server.console("Alex /ge gui", "Alex show").contains("sidebar"));
    }

    @Test
    void issueGivesACheque() throws IOException {
        seed("Alex", 5000);
        start();
        // 수표 works in place of issue: 5000 minus 1200 leaves 3,800, and the cheque lands in the
        // empty slot 0 with its amount in the lore.
        String out = server.console("join Alex", "Alex /ge 수표 1200", "Alex show", "Alex /ge check");
        assertTrue(out.contains("Alex 1,200원 만큼의 현금을 수표로 발행하였습니다."));
        assertTrue(out.contains("Alex inventory 0: 1 PAPER \"수표\" [1,200원]"));
        assertTrue(out.contains("Alex 현금: 3,800\n"));
        // The new balance is already saved, without any quit.
        assertTrue(config().contains("money: '3800'"));
    }

    @Test
    void issueRefusesBadAmountsAndAFullInventory() throws IOException {
        seed("Alex", 5000);
        start();
        server.console("join Alex");
        assertTrue(server.console("Alex /ge issue abc").contains("Alex 금액을 입력해주세요!"));
        assertTrue(server.console("Alex /ge issue 0").contains("Alex 금액이 잘못되었습니다."));
        assertTrue(server.console("Alex /ge issue 5001").contains("Alex 현금이 충분하지 않습니다."));
        // 2304 is 36 slots of 64 stone, which fills every storage slot so the cheque has nowhere
        // to go.
        server.console("give Alex STONE 2304");
        assertTrue(server.console("Alex /ge issue 1").contains("Alex 인벤토리에 빈 공간이 없습니다."));
        // None of the four refusals changed the balance.
        assertTrue(server.console("Alex /ge check").contains("Alex 현금: 5,000\n"));
    }

    @Test
    void chequeDepositsOneAndTheDepositOutlivesQuitAndRestart() throws IOException {
        seed("Alex", 5000);
        start();
        // The two 1,000 cheques stack in slot 0, so using one leaves a single cheque there.
        server.console("join Alex", "Alex /ge issue 1000", "Alex /ge issue 1000");
        String out = server.console("Alex use", "Alex show");
        assertTrue(out.contains("Alex 1,000원 만큼의 현금이 입급되었습니다!"));
        assertTrue(out.contains("Alex inventory 0: 1 PAPER \"수표\""));
        // 5000, minus two cheques, plus one deposit, is 4,000. That amount survives both a rejoin
        // and a restart.
        assertTrue(server.console("quit Alex", "join Alex", "Alex /ge check").contains("Alex 현금: 4,000\n"));
        server.stop();
        start();
        assertTrue(server.console("join Alex", "Alex /ge check").contains("Alex 현금: 4,000\n"));
    }

    @Test
    void plainPaperDoesNothing() throws IOException {
        seed("Alex", 5000);
        start();
        String out = server.console("join Alex", "give Alex PAPER", "Alex use", "Alex show", "Alex /ge check");
        assertFalse(out.contains("입급"));
        // Paper without cheque data is neither used up nor paid out.
        assertTrue(out.contains("Alex inventory 0: 1 PAPER\n"));
        assertTrue(out.contains("Alex 현금: 5,000\n"));
    }
}
