/*
 * Checks the plug-in's start-up, shutdown and commands by typing console lines, advancing ticks
 * and comparing every printed line with its tick label, at 20 ticks to the second. A line with a
 * leading slash comes from the operator player, and one without comes from the console. Each test
 * starts with the default configuration already written and nothing shown.
 */
package com.gmail.mudsquisher.Counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Jobs J1-J5: start and stop, the chat commands and their checks. */
class CounterCommandsTest extends ServerTest {
    @Test
    void startWritesDefaultConfigOnlyWhenAbsentAndStopLogs() throws Exception {
        // The placeholders are filled when a message is printed: %w with the world name, %t with
        // the seconds and %p with the player, while /ccancel leaves %i as it is.
        assertEquals("# Visit: http://dev.bukkit.org/server-mods/counter/ for help!\n"
                + "messages:\n"
                + "  countdown:\n"
                + "    begin: '&cCountdown Has Begun in %w! '\n"
                + "    counting: '&6[Counter]&9 %t seconds to go!'\n"
                + "    end: '&2Countdown Has Finished! :) '\n"
                + "  countup:\n"
                + "    begin: '&cCount Up Has Begun in %w! '\n"
                + "    counting: '&6[Counter]&9 %t seconds and counting!'\n"
                + "    end: '&2Count Up Has Finished! :) '\n"
                + "  cancel: '&e%p canceled the count by %i.'\n"
                + "options:\n"
                + "  default_interval: 1\n", read(config()));
        // stop disables the plug-in and returns false. A second server then started on the edited
        // file leaves it untouched, with no missing defaults merged in.
        assertFalse(server.handle("stop"));
        Files.write(config().toPath(), "options:\n  default_interval: 3\n".getBytes(StandardCharsets.UTF_8));
        start();
        assertEquals("options:\n  default_interval: 3\n", read(config()));
        assertEquals(Arrays.asList("0 [INFO] Counter has been disabled.", "0 [INFO] [Counter] Plugin Enabled!",
                "0 [INFO] [Counter] Thanks for using the Counter plugin by Quillmaker!"), shown);
    }

    @Test
    void countdownBroadcastsEachIntervalAndEndsOnce() {
        // For 10 seconds every 5, the first step comes 10 ticks after the command and the next one
        // 100 ticks (5 seconds) later. The finish comes 100 ticks after that, when 0 is reached.
        type("/countdown 10 5");
        ticks(300);
        assertEquals(Arrays.asList("0 [Broadcast] &cCountdown Has Begun in world!",
                "10 [Broadcast] &6[Counter]&9 10 seconds to go!",
                "110 [Broadcast] &6[Counter]&9 5 seconds to go!",
                "210 [Broadcast] &2Countdown Has Finished! :)"), shown);
    }

    @Test
    void countupFromStartToEnd() {
        // From 0 to 10 by 5, the steps begin one tick after the command, at ticks 1 and 101, and
        // reaching 10 at tick 201 prints the finish instead of a step.
        type("/countup 0 10 5");
        ticks(300);
        assertEquals(Arrays.asList("0 [Broadcast] &cCount Up Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 0 seconds and counting!",
                "101 [Broadcast] &6[Counter]&9 5 seconds and counting!",
                "201 [Broadcast] &2Count Up Has Finished! :)"), shown);
    }

    @Test
    void countupWithoutEndRunsUntilTheConsoleCancels() {
        // The countdown's last step is at tick 10 but its finish only comes at tick 30, and a
        // /countup typed at tick 11 is expected to begin in between. With no end, the count up
        // steps every 20 ticks until the console's ccancel at tick 52 (11 + 41).
        type("/countdown 1 1");
        ticks(11);
        type("/countup");
        ticks(41);
        type("ccancel");
        ticks(100);
        assertEquals(Arrays.asList("0 [Broadcast] &cCountdown Has Begun in world!",
                "10 [Broadcast] &6[Counter]&9 1 seconds to go!",
                "11 [Broadcast] &cCount Up Has Begun in world!",
                "12 [Broadcast] &6[Counter]&9 0 seconds and counting!",
                "30 [Broadcast] &2Countdown Has Finished! :)",
                "32 [Broadcast] &6[Counter]&9 1 seconds and counting!",
                "52 [Broadcast] &6[Counter]&9 2 seconds and counting!",
                "52 [Broadcast] &eThe count was canceled by server operator"), shown);
    }

    @Test
    void playerCancelStopsTheCountAndANewOneMayStart() {
        type("/countdown 10 5");
        ticks(120);
        // The cancel at tick 120 fills %p only. The new count of 3 by 2 shows 3 at tick 130 and 1
        // at tick 170, then finishes 20 ticks later, since only 1 second remains.
        type("/ccancel", "/countdown 3 2");
        ticks(300);
        assertEquals(Arrays.asList("0 [Broadcast] &cCountdown Has Begun in world!",
                "10 [Broadcast] &6[Counter]&9 10 seconds to go!",
                "110 [Broadcast] &6[Counter]&9 5 seconds to go!",
                "120 [Broadcast] &eAlice canceled the count by %i.",
                "120 [Broadcast] &cCountdown Has Begun in world!",
                "130 [Broadcast] &6[Counter]&9 3 seconds to go!",
                "170 [Broadcast] &6[Counter]&9 1 seconds to go!",
                "190 [Broadcast] &2Countdown Has Finished! :)"), shown);
    }

    @Test
    void reloadShowsTheEditedMessageInTheNextCount() throws Exception {
        // After /reloadcounter the next count uses the edited begin message, and trim removes its
        // trailing space.
        Files.write(config().toPath(), read(config()).replace("Countdown Has Begun", "Go").getBytes(StandardCharsets.UTF_8));
        type("/reloadcounter", "/countdown 5");
        assertEquals(Arrays.asList("0 [to Alice] &2[Counter] Configuration has been reloaded!",
                "0 [Broadcast] &cGo in world!"), shown);
    }

    @Test
    void argumentChecksRefuseAndShowUsage() {
        // Console lines are refused before the numbers are checked, and each refusal of a player's
        // command is followed by that command's usage.
        type("countdown 5", "countup", "/countdown 10 0", "/countup 0 10 0", "/ctup 0", "/ctdown 5 -1");
        // Missing seconds, three numbers for /ctdown, seconds of 0 and an end equal to the start
        // are all refused. After /countdown 10 starts, both count-up commands get only the
        // in-progress reply, with no usage.
        type("/countdown", "/ctdown 1 2 3", "/countdown 0", "/countup 5 5", "/countdown 10", "/countup", "/ctup");
        assertEquals(Arrays.asList("0 [to CONSOLE] &4[Counter] Only a player can start this count!",
                "0 [to CONSOLE] &4[Counter] Only a player can start this count!",
                "0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to Alice] /countdown <seconds> [interval]",
                "0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to Alice] /countup [start end] [interval]",
                "0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to Alice] /ctup [interval]",
                "0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to Alice] /ctdown <seconds> [interval]",
                "0 [to Alice] &4[Counter] Need more arguments!",
                "0 [to Alice] /countdown <seconds> [interval]",
                "0 [to Alice] &4[Counter] Too many arguments!",
                "0 [to Alice] /ctdown <seconds> [interval]",
                "0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to Alice] /countdown <seconds> [interval]",
                "0 [to Alice] &4[Counter] EndingTime must be greater than StartingTime!",
                "0 [to Alice] /countup [start end] [interval]",
                "0 [Broadcast] &cCountdown Has Begun in world!",
                "0 [to Alice] A count is already in progress.",
                "0 [to Alice] A count is already in progress."), shown);
    }

    @Test
    void everyCommandNeedsItsPermission() {
        type("/countdown 10 5", "deop");
        shown.clear();
        // After deop each slash command is refused, and only /reloadcounter adds its usage. The
        // count begun as operator keeps stepping, and the console, still an operator, reaches the
        // in-progress check for ctup.
        type("/countdown 5", "/countup", "/ctup", "/ctdown 9 1", "/ccancel", "/reloadcounter", "ctup");
        ticks(110);
        assertEquals(Arrays.asList("0 [to Alice] You don't have permission!", "0 [to Alice] You don't have permission!",
                "0 [to Alice] You don't have permission!", "0 [to Alice] You don't have permission!",
                "0 [to Alice] You don't have permission!", "0 [to Alice] You don't have permission!",
                "0 [to Alice] /reloadcounter", "0 [to CONSOLE] A count is already in progress.",
                "10 [Broadcast] &6[Counter]&9 10 seconds to go!",
                "110 [Broadcast] &6[Counter]&9 5 seconds to go!"), shown);
    }
}
