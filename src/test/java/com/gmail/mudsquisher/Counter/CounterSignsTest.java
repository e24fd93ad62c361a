/*
 * Checks the [Counter] signs and the trigger blocks by placing blocks, clicking them as the player
 * and reading back sign text or power with look. Up and down signs start counts on a right click.
 * A left click on the counting sign or on a cancel sign stops the count. /ctup and /ctdown arm a
 * count that the next use of a plate, lever or button starts.
 */
package com.gmail.mudsquisher.Counter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Jobs J6-J11: counter signs and trigger blocks. */
class CounterSignsTest extends ServerTest {
    @Test
    void placedCounterSignsAreColoured() {
        // Each | starts a new sign line and absent lines are empty. A header matched in any case
        // turns blue, up or down turns aqua and cancel turns red, while later lines and an unknown
        // word stay as written.
        type("place 0 64 0 SIGN_POST [counter]|UP", "place 1 64 0 WALL_SIGN [Counter]|down|10|3",
                "place 2 64 0 SIGN_POST [Counter]|cancel", "place 3 64 0 SIGN_POST [Counter]|sideways",
                "look 0 64 0", "look 1 64 0", "look 2 64 0", "look 3 64 0");
        assertEquals(Arrays.asList("0 [to CONSOLE] SIGN_POST &9[counter]|&bUP||",
                "0 [to CONSOLE] WALL_SIGN &9[Counter]|&bdown|10|3",
                "0 [to CONSOLE] SIGN_POST &9[Counter]|&ccancel||",
                "0 [to CONSOLE] SIGN_POST [Counter]|sideways||"), shown);
    }

    @Test
    void upSignCountsUpByItsInterval() {
        // Line three is the step in seconds: 2 gives steps 40 ticks apart, starting one tick after
        // the click.
        type("place 0 64 0 SIGN_POST [Counter]|up|2", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(81);
        type("ccancel");
        ticks(40);
        // With no count running, /ctup only arms a trigger.
        type("/ctup");
        ticks(80);
        assertEquals(Arrays.asList("0 [Broadcast] &cCount Up Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 0 seconds and counting!",
                "41 [Broadcast] &6[Counter]&9 2 seconds and counting!",
                "81 [Broadcast] &6[Counter]&9 4 seconds and counting!",
                "81 [Broadcast] &eThe count was canceled by server operator",
                "121 [to Alice] Count up is ready and waiting for a trigger..."), shown);
    }

    @Test
    void downSignCountsDownAndEndsOneSecondAfterTheLastStep() {
        // For 10 by 3, the steps 10, 7, 4 and 1 fall 60 ticks apart from tick 1. The finish comes
        // at tick 201, 20 ticks after the step for 1, because only 1 second remains.
        type("place 0 64 0 WALL_SIGN [Counter]|down|10|3", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(300);
        assertEquals(Arrays.asList("0 [Broadcast] &cCountdown Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 10 seconds to go!",
                "61 [Broadcast] &6[Counter]&9 7 seconds to go!",
                "121 [Broadcast] &6[Counter]&9 4 seconds to go!",
                "181 [Broadcast] &6[Counter]&9 1 seconds to go!",
                "201 [Broadcast] &2Countdown Has Finished! :)"), shown);
    }

    @Test
    void ctupWaitsForATriggerAndTheTriggerStopsIt() {
        // The air click has no block and is ignored. The first step on the plate starts the count,
        // and the step at tick 41 cancels it, naming the stone plate for %i.
        type("place 0 64 0 STONE_PLATE", "/ctup 2", "click RIGHT_CLICK_AIR", "click PHYSICAL 0 64 0");
        ticks(41);
        type("click PHYSICAL 0 64 0");
        ticks(100);
        assertEquals(Arrays.asList("0 [to Alice] Count up is ready and waiting for a trigger...",
                "0 [Broadcast] &cCount Up Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 0 seconds and counting!",
                "41 [Broadcast] &6[Counter]&9 2 seconds and counting!",
                "41 [Broadcast] &eAlice canceled the count by stone plate."), shown);
    }

    @Test
    void ctdownStartedByALeverEndsAfterItsSeconds() {
        // Steps 6, 4 and 2 fall 40 ticks apart and the finish comes 40 ticks after the 2; the
        // lever is still powered at tick 200.
        type("place 0 64 0 LEVER", "/ctdown 6 2", "click LEFT_CLICK_AIR", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(200);
        type("look 0 64 0");
        assertEquals(Arrays.asList("0 [to Alice] Count down is ready and waiting for a trigger...",
                "0 [Broadcast] &cCountdown Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 6 seconds to go!",
                "41 [Broadcast] &6[Counter]&9 4 seconds to go!",
                "81 [Broadcast] &6[Counter]&9 2 seconds to go!",
                "121 [Broadcast] &2Countdown Has Finished! :)",
                "200 [to CONSOLE] LEVER powered"), shown);
    }

    @Test
    void ctdownZeroPowersTheButtonForOneSecondAndLeavesTheLeverPowered() {
        // /ctdown accepts 0 seconds, which /countdown refuses, and then finishes on the next tick.
        type("place 0 64 0 STONE_BUTTON", "place 1 64 0 LEVER", "/ctdown 0", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(1);
        type("look 0 64 0");
        ticks(20);
        // The button, powered at tick 1, is released 20 ticks later, while the lever used next is
        // still powered 39 ticks after its count ended.
        type("look 0 64 0", "/ctdown 0", "click RIGHT_CLICK_BLOCK 1 64 0");
        ticks(40);
        type("look 1 64 0");
        assertEquals(Arrays.asList("0 [to Alice] Count down is ready and waiting for a trigger...",
                "0 [Broadcast] &cCountdown Has Begun in world!",
                "1 [Broadcast] &2Countdown Has Finished! :)",
                "1 [to CONSOLE] STONE_BUTTON powered",
                "21 [to CONSOLE] STONE_BUTTON not powered",
                "21 [to Alice] Count down is ready and waiting for a trigger...",
                "21 [Broadcast] &cCountdown Has Begun in world!",
                "22 [Broadcast] &2Countdown Has Finished! :)",
                "61 [to CONSOLE] LEVER powered"), shown);
    }

    @Test
    void leftClickOnTheCountingSignStopsAtOnce() {
        type("place 0 64 0 SIGN_POST [Counter]|down|30|5", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(1);
        // This left click cancels in the same tick as the first step. No step follows in the next
        // 200 ticks, and the sign then starts a new count.
        type("click LEFT_CLICK_BLOCK 0 64 0");
        ticks(200);
        type("click RIGHT_CLICK_BLOCK 0 64 0");
        assertEquals(Arrays.asList("0 [Broadcast] &cCountdown Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 30 seconds to go!",
                "1 [Broadcast] &eAlice canceled the count by sign.",
                "201 [Broadcast] &cCountdown Has Begun in world!"), shown);
    }

    @Test
    void cancelSignStopsTheCountAtItsNextStep() {
        // The first click on the cancel sign comes before any count has started and prints
        // nothing.
        type("place 0 64 0 SIGN_POST [Counter]|up|2", "place 1 64 0 SIGN_POST [Counter]|cancel",
                "place 2 64 0 SIGN_POST [Counter]|down|4|3", "click LEFT_CLICK_BLOCK 1 64 0", "click RIGHT_CLICK_BLOCK 0 64 0");
        ticks(20);
        type("click LEFT_CLICK_BLOCK 1 64 0");
        ticks(200);
        type("click RIGHT_CLICK_BLOCK 2 64 0");
        ticks(61);
        // The down count is cancelled in the tick of its step for 1, so its finish, due at tick
        // 301, never shows, and the /countup at tick 381 may begin.
        type("click LEFT_CLICK_BLOCK 1 64 0");
        ticks(100);
        type("/countup");
        assertEquals(Arrays.asList("0 [Broadcast] &cCount Up Has Begun in world!",
                "1 [Broadcast] &6[Counter]&9 0 seconds and counting!",
                "20 [Broadcast] &eAlice canceled the count by sign.",
                "220 [Broadcast] &cCountdown Has Begun in world!",
                "221 [Broadcast] &6[Counter]&9 4 seconds to go!",
                "281 [Broadcast] &6[Counter]&9 1 seconds to go!",
                "281 [Broadcast] &eAlice canceled the count by sign.",
                "381 [Broadcast] &cCount Up Has Begun in world!"), shown);
    }

    @Test
    void signsRefuseWithoutPermissionAndWhileACountRuns() {
        // A zero interval on a sign is refused without usage. After deop both signs refuse, and
        // while a count runs, clicks on them print nothing.
        type("place 0 64 0 SIGN_POST [Counter]|up", "place 1 64 0 SIGN_POST [Counter]|down|5",
                "place 2 64 0 SIGN_POST [Counter]|up|0", "click RIGHT_CLICK_BLOCK 2 64 0", "deop",
                "click RIGHT_CLICK_BLOCK 0 64 0", "click RIGHT_CLICK_BLOCK 1 64 0", "op", "/countdown 20 10",
                "click RIGHT_CLICK_BLOCK 0 64 0", "click RIGHT_CLICK_BLOCK 1 64 0");
        assertEquals(Arrays.asList("0 [to Alice] &4[Counter] You must enter a number greater than zero!",
                "0 [to CONSOLE] Alice is no longer an operator",
                "0 [to Alice] You don't have permission!", "0 [to Alice] You don't have permission!",
                "0 [to CONSOLE] Alice is an operator", "0 [Broadcast] &cCountdown Has Begun in world!"), shown);
    }
}
