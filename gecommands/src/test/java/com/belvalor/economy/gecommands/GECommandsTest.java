/*
 * Each test boots a fresh server in a temporary folder, loads GECommands with GEconomy as its
 * dependency, and has Steve and Alex join with only Steve opped. The tests then drive both plugins
 * through console lines and search the returned text for chat and sidebar output. Judging by the
 * asserted strings, a line names the acting player first, and each reply is prefixed with the name
 * of the player who receives it.
 */
package com.belvalor.economy.gecommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalor.economy.geconomy.GEconomy;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** GECommands' jobs through the stand-in's console, with GEconomy loaded beside it as its dependency. */
class GECommandsTest {

    @TempDir
    File dir;
    CraftServer server;

    @BeforeEach
    void start() throws Exception {
        server = new CraftServer(dir, new PrintStream(OutputStream.nullOutputStream()));
        // Finds where GEconomy's classes were loaded from, so it can be loaded as a plugin beside
        // this module's own classes.
        File geconomy = new File(GEconomy.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        server.loadPlugins(List.of(new File("target/classes"), geconomy));
        server.console("join Steve", "join Alex", "op Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void helpListsTheCommands() {
        String out = server.console("Steve /gec help");
        assertTrue(out.contains("Steve /gec add <Name> <Amount> : <Name>의 이름을 가지는 플레이어에게 <Amount> 만큼 돈을 추가합니다."));
        assertTrue(out.contains("Steve /gec remove <Name> <Amount> : "));
    }

    @Test
    void addAndRemoveChangeTheBalanceTellThePlayerAndMoveTheSidebar() {
        // Toggles Alex's sidebar on first, so that the "GEconomy" objective exists for
        // GECommands.setScoreBoard to refresh.
        server.console("Alex /ge gui");
        String out = server.console("Steve /gec add Alex 15000", "Alex show", "Alex /ge check");
        assertTrue(out.contains("Alex 귀하의 계좌에 15,000원 만큼 현금이 추가되었습니다."));
        assertTrue(out.contains("Alex sidebar| 현금: 15,000🪙"));
        assertTrue(out.contains("Alex 현금: 15,000\n"));
        // Removing 20000 from 15000 is clamped to a balance of 0, yet the message still reports
        // 20,000.
        out = server.console("Steve /gec remove Alex 20000", "Alex /ge check");
        assertTrue(out.contains("Alex 귀하의 계좌에서 20,000원 만큼 현금이 제거되었습니다."));
        assertTrue(out.contains("Alex 현금: 0\n"));
    }

    @Test
    void badNamesAmountsSubcommandsAndSendersAreRefused() {
        // Bob is neither online nor a selector prefix, so the final not-found message is expected.
        assertTrue(server.console("Steve /gec add Bob 10").contains("Steve Bob 라는 플레이어가 존재하지 않습니다."));
        assertTrue(server.console("Steve /gec add Alex ten").contains("Steve 금액 부분이 잘못되었습니다."));
        assertTrue(server.console("Steve /gec give Alex 10").contains("Steve 명령어가 잘못되었습니다."));
        // Alex is not an op, so onCommand returns false and the usage text is shown while the
        // balance stays 0.
        String out = server.console("Alex /gec add Alex 10", "Alex /ge check");
        assertTrue(out.contains("Alex /gec help"));
        assertTrue(out.contains("Alex 현금: 0\n"));
    }

    @Test
    void selectorsReachEverySelectedPlayer() {
        // @a credits both players 300, and @s takes 100 from Steve only, which leaves Steve at 200
        // and Alex at 300.
        String out = server.console("Steve /gec add @a 300", "Steve /gec remove @s 100", "Steve /gec check Steve",
                "Steve /gec check Alex");
        assertTrue(out.contains("Alex 귀하의 계좌에 300원 만큼 현금이 추가되었습니다."));
        assertTrue(out.contains("Steve ----------Steve 의 자산----------\nSteve 현금: 200\n"));
        assertTrue(out.contains("Steve ----------Alex 의 자산----------\nSteve 현금: 300\n"));
        out = server.console("Steve /gec add @r 5");
        // @r picks a single player. Splitting with limit -1 keeps trailing parts, so the part
        // count minus one is the number of credit messages.
        assertEquals(1, out.split("5원 만큼 현금이 추가되었습니다.", -1).length - 1);
        // The argument still starts with "@a", so the selector branch runs. The test expects
        // selection to fail, so it expects the error reply and no credit.
        out = server.console("Steve /gec add @a[distance=..5] 7");
        assertTrue(out.contains("Steve 잘못된 명령어입니다!"));
        assertFalse(out.contains("7원"));
    }

    @Test
    void checkShowsAnotherPlayersBalance() {
        String out = server.console("Steve /gec add Alex 1234", "Steve /gec check Alex", "Steve /gec check Bob");
        assertTrue(out.contains("Steve ----------Alex 의 자산----------\nSteve 현금: 1,234\n"));
        assertTrue(out.contains("Steve Bob 라는 플레이어가 존재하지 않습니다."));
    }
}
