/*
 * Runs count-up and countdown broadcasts from player clicks on signs reading [Counter] with up,
 * down or cancel, or on a stone or wood plate, stone button, lever or tripwire once the plugin has
 * set activateup or activate. Four @EventHandler methods take PlayerInteractEvent. SignClick acts
 * while ticking is false and InterruptCount while it is true, so a sign click starts a count
 * before its first tick and stops it afterward. CountUp and CountDown each keep their repeating
 * scheduler task in countTaskID, with a period of interval2 seconds, and the countdown hands its
 * last step to Delay. StopTask cancels every task and resets this listener's flags and the
 * plugin's counting, cancel, activate and activateup flags; every path that ends a count goes
 * through it.
 */
package com.gmail.mudsquisher.Counter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CounterPlayerListener implements Listener 
{
    /**
     * Plugin instance that supplies config messages and the counting, cancel, activate and
     * activateup flags that these handlers read and write.
     */
    private Counter plugin;
    /**
     * Seconds between ticks of the running count. It is set from a sign line,
     * options.default_interval or plugin.interval before each start, and times 20 gives the
     * scheduler period in ticks.
     */
    public int interval2 = 0;
    public boolean ticking;
    /**
     * Set by TriggerCountDown when a stone button starts the countdown. The countdown's cancel
     * path reads this field, while its end path uses the copy passed in as bbutton.
     */
    public boolean button;
    public boolean lever;
    public CounterPlayerListener(Counter instance)
    {
	plugin = instance;
    }
    public int time = 0;
    /**
     * Next value the count-up broadcasts; reset to 0 before each CountUp and raised by interval2
     * after every tick.
     */
    public int timeBegin2;
    /**
     * Seconds left in the countdown, taken from the sign's third line or plugin.ctdownEnd. Each
     * tick lowers it by interval2, so the last tick can take it below zero.
     */
    private int timeEnd;
    public int c = 0;
    /**
     * Id of the repeating task of whichever count started last; Delay and StopTask cancel it by
     * this id.
     */
    private int countTaskID;
    @EventHandler(priority = EventPriority.NORMAL)
    public void SignClick(PlayerInteractEvent e)
    {
	Player player = e.getPlayer();
	Action action = e.getAction();
	// ticking turns true after a running task broadcasts its first tick. Until then sign clicks are
	// handled here; afterwards InterruptCount handles them.
	if (!ticking) //sign clicks while no count is running
	{
		// Cancel signs answer to either mouse button; up and down signs below answer only to right
		// clicks.
		if ((action == Action.RIGHT_CLICK_BLOCK) || (action == Action.LEFT_CLICK_BLOCK))
		{
                    Block b0 = e.getClickedBlock();
                    Material block = b0.getType();
                    if ((block == Material.SIGN_POST) || (block == Material.WALL_SIGN))
                    {
                        Sign s0 = (Sign)e.getClickedBlock().getState();
                        String line1 = s0.getLine(0);
                        String line2 = s0.getLine(1);
                        // contains rather than equals lets lines that CounterSignListener prefixed
                        // with a colour code still match: a stored first line of ChatColor.BLUE
                        // followed by [Counter] contains [Counter].
                        if ( (line1.contains("[Counter]")) && (line2.contains("cancel")) )
                        {
                            if (!player.hasPermission("counter.signcancel")) {
                                player.sendMessage("You don't have permission!");
                                return;
                            } else if ( (player.hasPermission("counter.signcancel")) || (player.hasPermission("counter.*")) )
                            {
                            // The configured cancel message has %p, %i and %w filled with the
                            // player's display name, a word for the clicked block and the world
                            // name.
                            String canceled = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.cancel").replace("%p", e.getPlayer().getDisplayName()));
                            String i = "";
                            if (block.name() == "STONE_PLATE")
                            {
                                i = "stone plate";
                            } else if (block.name() == "WOOD_PLATE")
                            {
                                i = "wood plate";
                            } else if (block.name() == "STONE_BUTTON")
                            {
                                i = "button";
                            } else if (block.name() == "LEVER")
                            {
                                i = "lever";
                            } else if (block.name() == "TRIPWIRE")
                            {
                                i = "tripwire";
                            } else if ( (block.name() == "SIGN_POST") || (block.name() == "WALL_SIGN") )
                            {
                                i = "sign";
                            }
                            canceled = canceled.replace("%i", i).replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
                            // A running count's task reads this flag on its next run and ends
                            // through StopTask, which clears it again.
                            plugin.cancel = true;
                            }
                        }
                    }
		}
		if (action == Action.RIGHT_CLICK_BLOCK)
		{
                Block b0 = e.getClickedBlock();
                Material block = b0.getType();
                if ((block == Material.SIGN_POST) || (block == Material.WALL_SIGN)) 
                {
                    // The block type was checked just above, so its state can be cast to Sign.
                    Sign s0 = (Sign)e.getClickedBlock().getState();
                    String line1 = s0.getLine(0);
                    String line2 = s0.getLine(1);
                    String line3 = s0.getLine(2);
                    String line4 = s0.getLine(3);
                    // The !plugin.counting test makes a click on an up sign during a count do
                    // nothing here instead of scheduling a second task.
                    if ( (line1.contains("[Counter]")) && (line2.contains("up")) && (!plugin.counting) ) //sign up
                    {
                        if (!player.hasPermission("counter.signup")) 
                        {
                        player.sendMessage("You don't have permission!");
                        return;
                        } else if ( (player.hasPermission("counter.signup")) || (player.hasPermission("counter.*")) ) 
                        {
                        if (plugin.counting) 
                        {
                            player.sendMessage("A count is already in progress. Type: /ccancel to cancel it."); 
                        }
                        if (!plugin.counting) 
                        {
                            if (!line3.isEmpty())
                            {
                                // The sign's third line is the interval in seconds.
                                // Integer.parseInt throws NumberFormatException on text that is
                                // not a whole number, which ends the handler before counting is
                                // set.
                                this.interval2 = Integer.parseInt(line3);
                            } else 
                            {
                                this.interval2 = (plugin.getConfig().getInt("options.default_interval"));
                            }
                            // A zero or negative interval would give a scheduler period of zero or
                            // fewer ticks, so the start is refused with the plugin's zero message.
                            if (this.interval2 <= 0)
                            {
                                player.sendMessage(plugin.zero);
                                return;
                            }
                            plugin.counting = true;
                            // A cancel raised while no count ran is cleared, as the commands do.
                            plugin.cancel = false;
                            // The count-up always starts at 0: for an interval of 5 it broadcasts
                            // 0, 5, 10 and so on, one value every 5 seconds.
                            timeBegin2 = 0;
                            CountUp(e, block);
                            return;
                        }
                        }
                    }
                    // The empty branch is taken unless the sign reads [Counter] and down and no
                    // count runs; the else branch starts the countdown.
                    if ( (!line1.contains("[Counter]")) || (!line2.contains("down")) || (plugin.counting) ) 
                    {} else 
                    {
                    if (!player.hasPermission("counter.signdown")) 
                    {
                        player.sendMessage("You don't have permission!"); 
                        return;
                    } else if ( (player.hasPermission("counter.signdown")) || (player.hasPermission("counter.*")) ) 
                    {
                    if (plugin.counting) 
                    {
                        player.sendMessage("A count is already in progress. Type: /ccancel to cancel it."); 
                    }
                    if (!plugin.counting) 
                    {
                        // On a down sign the fourth line is the interval and the third is the
                        // start time, the reverse of where an up sign keeps its interval.
                        if (!line4.isEmpty()) 
                        {
                            this.interval2 = Integer.parseInt(line4);
                        } else 
                        {
                            this.interval2 = (plugin.getConfig().getInt("options.default_interval"));
                        }
                        if (this.interval2 <= 0)
                        {
                            player.sendMessage(plugin.zero);
                            return;
                        }
                        Block b = e.getClickedBlock();
                        // An empty or non-numeric third line throws NumberFormatException here,
                        // after the interval check but before counting is set.
                        timeEnd = Integer.parseInt(line3);
                        plugin.counting = true;
                        plugin.cancel = false;
                        // button and lever are set only in TriggerCountDown and cleared by StopTask.
                        CountDown(e, b, button, lever);
                        return;
                    }
                    }
                    }
                }
		}
	}
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void TriggerCountUp(PlayerInteractEvent e)
    {
	// activateup is never set in this class and is cleared by CountUp and StopTask, so one trigger
	// click uses it up. getClickedBlock is null when the player clicks air.
	if ( (plugin.activateup) && (e.getClickedBlock() != null) )
	{
            // The interval comes from plugin.interval, not from a sign. plugin.counting is not set
            // here, so CountUp broadcasts only if it was already true.
            this.interval2 = plugin.interval;
            if ( (e.getClickedBlock().getType() == Material.STONE_PLATE) || (e.getClickedBlock().getType() == Material.WOOD_PLATE) ||(e.getClickedBlock().getType() == Material.STONE_BUTTON) ||      (e.getClickedBlock().getType() == Material.LEVER) ||(e.getClickedBlock().getType() == Material.TRIPWIRE) )
            {
                Material block = e.getClickedBlock().getType();
                timeBegin2 = 0;
                CountUp(e, block);
            }
		
        }
    }
    /**
     * up and down show which kind of task is running. A trigger-block click in InterruptCount stops the
     * count only when one of them is set.
     */
    boolean up = false;
    boolean down = false;
    /**
     * First two lines of the sign last left-clicked during a count; only InterruptCount reads
     * them.
     */
    public String line1;
    public String line2;
    public int orig;
    public int current;
    public int wait;
    /**
     * Id of the one-second task that unpowers the button after a countdown ends; StopTask cancels
     * it.
     */
    public int buttonTaskID;
    /**
     * Id of the final-run task scheduled by Delay; StopTask cancels it so a countdown's end cannot
     * run after a stop.
     */
    public int delayTaskID;
    
    @EventHandler(priority = EventPriority.NORMAL) //All displays when interrupting a count
    public void InterruptCount(PlayerInteractEvent e)
    {
	if (ticking)
		{
                if (plugin.counting)
                {
                String countupEnd = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countup.end"));
                String canceled = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.cancel").replace("%p", e.getPlayer().getDisplayName()));
                Player player = e.getPlayer();
                Action action = e.getAction();
                
                // Left clicks on signs are decided by sign text and permission. Up and down signs
                // stop the count at once, whichever kind is running, while a cancel sign only sets
                // plugin.cancel so the task stops on its next run.
                if (action == Action.LEFT_CLICK_BLOCK)
                {
                    Block b0 = e.getClickedBlock();
                    Material block = b0.getType();
                    if ( (block == Material.SIGN_POST) || (block == Material.WALL_SIGN) ) //Broadcasting sign canceled.
                    {
                        String i = "";
                        if (block.name() == "STONE_PLATE")
                        {
                            i = "stone plate";
                        } else if (block.name() == "WOOD_PLATE")
                        {
                            i = "wood plate";
                        } else if (block.name() == "STONE_BUTTON")
                        {
                            i = "button";
                        } else if (block.name() == "LEVER")
                        {
                            i = "lever";
                        } else if (block.name() == "TRIPWIRE")
                        {
                            i = "tripwire";
                        } else if ( (block.name() == "SIGN_POST") || (block.name() == "WALL_SIGN") )
                        {
                            i = "sign";
                        }
                        canceled = canceled.replace("%i", i).replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
                        Sign s0 = (Sign)e.getClickedBlock().getState();
                        line1 = s0.getLine(0);
                        line2 = s0.getLine(1);
                        if ( ( player.hasPermission("counter.signup") ) || ( player.hasPermission("counter.*") ) )
                        {
                        if ( (line1.contains("[Counter]")) && (line2.contains("up")) )
                        {
                        plugin.getServer().broadcastMessage(canceled);
                        StopTask();
                        }
                        }
                        if ( ( player.hasPermission("counter.signdown") ) || ( player.hasPermission("counter.*") ) )
                        {
                        if ( (line1.contains("[Counter]")) && (line2.contains("down")) )
                        {
                        plugin.getServer().broadcastMessage(canceled);
                        StopTask();
                        }
                        }
                        if ( ( player.hasPermission("counter.signcancel") ) || ( player.hasPermission("counter.*") ) )
                        {
                        if ( (line1.contains("[Counter]")) && (line2.contains("cancel")) )
                    {
                        plugin.getServer().broadcastMessage(canceled);
                        plugin.cancel = true;
                    }
                        }
                    }
                }
                // Any click or step on one of the five trigger block types stops the count, with
                // no permission check.
                if ( (action == Action.LEFT_CLICK_BLOCK) || (action == Action.RIGHT_CLICK_BLOCK) || (action == Action.PHYSICAL) )
                {
                    Block b0 = e.getClickedBlock();
                    Material block = b0.getType();
                    if ( (block == Material.STONE_PLATE) || (block == Material.WOOD_PLATE) ||(block == Material.STONE_BUTTON) || (block == Material.LEVER) ||(block == Material.TRIPWIRE) ) //Cancel count
                    {
                        String i = "";
                        if (block.name() == "STONE_PLATE")
                        {
                            i = "stone plate";
                        } else if (block.name() == "WOOD_PLATE")
                        {
                            i = "wood plate";
                        } else if (block.name() == "STONE_BUTTON")
                        {
                            i = "button";
                        } else if (block.name() == "LEVER")
                        {
                            i = "lever";
                        } else if (block.name() == "TRIPWIRE")
                        {
                            i = "tripwire";
                        } else if ( (block.name() == "SIGN_POST") || (block.name() == "WALL_SIGN") )
                        {
                            i = "sign";
                        }
                        // up or down being set shows that a task was started; with neither set,
                        // the trigger-block click leaves the count alone.
                        if ( (up) || (down) )
                        {
                        canceled = canceled.replace("%i", i).replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
                        plugin.getServer().broadcastMessage(canceled);
                        StopTask();
                        }
                    }
                    
                }
                }
		}
    }
    /**
     * Starts the repeating count-up task. Callers set timeBegin2 and interval2 first, and clearing
     * activateup here keeps TriggerCountUp from scheduling a second task on the next trigger
     * click.
     */
    public void CountUp(PlayerInteractEvent e, Material block)
    {
        String countupBegin = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countup.begin"));
        plugin.activateup = false;
        up = true;
	if (plugin.counting) //if truecount is true
	{
            countupBegin = countupBegin.replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
            plugin.getServer().broadcastMessage(countupBegin);
        }
	// A delay of 0 runs the first tick at once. The period interval2 * 20 is read now, but each
	// run adds the current interval2, so a later change alters the step size and not the timing.
	countTaskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() 
	{
		public void run() 
		{
		// StopTask sets plugin.counting false, so after a cancel the broadcast below is skipped in
		// the same run.
		if (plugin.cancel)
		{
			ticking = false;
			StopTask();
                }
		// The plugin.counting check means a task started while counting is false is scheduled but
		// broadcasts nothing.
		if ( (timeBegin2 >= 0) && (plugin.counting) ) //if time is at least 0, and truecount
                {
                    String stimeBegin = Integer.toString(timeBegin2);
                    String countUp = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countup.counting"));
                    countUp = countUp.replace("%t", stimeBegin).replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
                    String i = "";
                    if (block.name() == "STONE_PLATE")
                    {
                        i = "stone plate";
                    } else if (block.name() == "WOOD_PLATE")
                    {
                        i = "wood plate";
                    } else if (block.name() == "STONE_BUTTON")
                    {
                        i = "button";
                    } else if (block.name() == "LEVER")
                    {
                        i = "lever";
                    } else if (block.name() == "TRIPWIRE")
                    {
                        i = "tripwire";
                    }
                    countUp = countUp.replace("%i", i);
                    plugin.getServer().broadcastMessage(countUp);
                    timeBegin2 = timeBegin2 + interval2;
                    // From here on, clicks are handled by InterruptCount instead of SignClick.
                    ticking = true;
                }
		}
	}, 0L, interval2 * 20L);
    }
    /**
     * Starts a countdown from plugin.ctdownEnd once activate is set and a trigger block is clicked
     * or stepped on. The button and lever fields record the kind of block so the end can power it.
     * Any other block leaves activate set.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void TriggerCountDown(PlayerInteractEvent e)
    {
	if ( (plugin.activate) && (e.getClickedBlock() != null) )
	{
            this.interval2 = plugin.interval;
            Material clicked = e.getClickedBlock().getType();
            timeEnd = plugin.ctdownEnd;
            if (clicked == Material.STONE_BUTTON)
            {
                button = true;
                // Looking the block up again by its location yields the same block that
                // getClickedBlock returned.
                Location loc = e.getClickedBlock().getLocation();
                World w = loc.getWorld();
                Block b = w.getBlockAt(loc);
                CountDown(e, b, button, lever);
            }
            if (clicked == Material.LEVER)
            {
                lever = true;
                Location loc = e.getClickedBlock().getLocation();
                World w = loc.getWorld();
                Block b = w.getBlockAt(loc);
                CountDown(e, b, button, lever);
                
            }
            if ( (clicked == Material.STONE_PLATE) || (clicked == Material.WOOD_PLATE) || (clicked == Material.TRIPWIRE) )
            {
                Block b = e.getClickedBlock();
                CountDown(e, b, button, lever);
            }
        }
    }
    /**
     * Runs the countdown task. bbutton and llever are the flags as they were at the start, and the
     * end path uses them to power the block that started it.
     */
    public void CountDown(PlayerInteractEvent e, final Block b, final boolean bbutton, final boolean llever)
    {
        String countdownBegin = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countdown.begin"));
        
        // down marks a running countdown for InterruptCount's trigger-block branch, and clearing
        // activate makes one arming start one countdown.
        down = true;
	plugin.activate = false;
        orig = timeEnd;
        current = orig;
        wait = 1;
        
        if (plugin.counting) 
        {
            countdownBegin = countdownBegin.replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
            plugin.getServer().broadcastMessage(countdownBegin);
        }
        // The first run happens at once, so the start value is broadcast immediately; later runs
        // follow every interval2 seconds.
        countTaskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() 
        {
            public void run() 
            {
		// Once the remaining time fits in one interval, Delay cancels this task and runs it once
		// more after timeEnd seconds, to end the count. This run still finishes, so one more tick is
		// broadcast. For example, a start of 10 with an interval of 3 broadcasts 10, 7, 4 and 1,
		// then the end message one second later.
		if (timeEnd <= (interval2) )
		{
                    // Delay gets this runnable so its delayed task can run the same code once
                    // more. In that final run Delay is called again, and the StopTask below
                    // cancels the task it schedules, because delayTaskID then holds that task's
                    // id.
                    Delay(this);
                }
                if (plugin.cancel) 
                {
                    // A stone button that started this countdown is unpowered before the count
                    // stops.
                    if (button)
                    {
                        org.bukkit.material.Button struck = (org.bukkit.material.Button) b.getState().getData();
                        final org.bukkit.block.BlockState state = b.getState();
                        final org.bukkit.material.Button poweredButton = (org.bukkit.material.Button) state.getData();
                        poweredButton.setPowered(false);
                        state.update();
                        struck.setPowered(false);
                        state.update();
                    }
                    ticking = false;
                    StopTask();
                }
                // Reached when timeEnd is 0 or less at the start of a run and no cancel stopped it:
                // the run that Delay schedules, or at once for a start time of 0.
                else if (timeEnd <= 0) 
                {
                    StopTask();
                    //Counting end
                    String countdownEnd = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countdown.end"));
                    countdownEnd = countdownEnd.replace("%w", e.getPlayer().getWorld().getName()).replace("%p", e.getPlayer().getDisplayName());
                    plugin.getServer().broadcastMessage(countdownEnd);
                    
                    //Button
                    if (bbutton)
                    {
                        org.bukkit.material.Button struck = (org.bukkit.material.Button) b.getState().getData();
                        final org.bukkit.block.BlockState state = b.getState();
                        org.bukkit.material.Button poweredButton = (org.bukkit.material.Button) state.getData();
                        state.update();
                        poweredButton.setPowered(true);
                        struck.setPowered(true);
                        state.update();
                        
                        // The button is unpowered again 20 ticks, one second, later by a
                        // main-thread task. buttonTaskID lets StopTask cancel it.
                        buttonTaskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
                        {
                            public void run() 
                            {
                                if (bbutton)
                                {
                                    state.update();
                                    struck.setPowered(false);
                                    poweredButton.setPowered(false);
                                    state.update();
                                }
                            }
                        }, 20L);
                    }
                    // A lever is powered at the end and left on, since nothing here switches it
                    // back.
                    if (llever)
                    {
                        org.bukkit.material.Lever struck = (org.bukkit.material.Lever) b.getState().getData();
                        struck.setPowered(true);
                        final org.bukkit.block.BlockState state = b.getState();
                        org.bukkit.material.Lever poweredLever = (org.bukkit.material.Lever) state.getData();
                        poweredLever.setPowered(true);
                        state.update();
                    }
                }
                // Runs after the branches above in the same call. Each tick broadcasts timeEnd and
                // then lowers it, and setting ticking hands later clicks to InterruptCount.
                if ( (timeEnd > 0) && (plugin.counting) ) //if true count
                {
                    String ctdownTime = Integer.toString(timeEnd);
                    String world = e.getPlayer().getWorld().getName();
                    String playerName = e.getPlayer().getDisplayName();
                    String countDown = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("messages.countdown.counting"));
                    countDown = countDown.replace("%t", ctdownTime).replace("%w", world).replace("%p", playerName);
                    plugin.getServer().broadcastMessage(countDown);
                    // With a start of 9 and an interval of 3 this gives 6, 3 and 0. At 3, Delay
                    // was already called with 60 ticks, so the end message follows three seconds
                    // after 3 is broadcast.
                    timeEnd = timeEnd - interval2;
                    ticking = true;
		}
            }
	}, 0L, interval2  * 20L);
    }
    /**
     * Cancels the repeating count but lets its current run finish. After timeEnd seconds, read
     * before that run's decrement, the count runs once more if timeEnd has reached 0 or below by
     * then; that run sends the end message and powers a button or lever that started it.
     */
    public void Delay(final Runnable count)
    {
        Bukkit.getServer().getScheduler().cancelTask(countTaskID);
        //Count down logic stops.
        delayTaskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
        {
            public void run()
            {
                // By now the run that called Delay has lowered timeEnd by interval2 if
                // plugin.counting was true, which takes any value up to interval2 to 0 or below.
                // If it was not lowered, nothing runs.
                if (timeEnd <= 0)
                {
                    count.run();
                }
            }
        }, timeEnd * 20L);
    }
    
    /**
     * Returns the listener to idle. It cancels the repeating, delayed-end and button-reset tasks
     * by their stored ids, then clears the flags so a sign can start a new count, while trigger
     * starts need activate or activateup set again.
     */
    public void StopTask()
    {
        Bukkit.getServer().getScheduler().cancelTask(delayTaskID); //Count down completely stops.
	Bukkit.getServer().getScheduler().cancelTask(countTaskID); //Repeating count logic stops.
	Bukkit.getServer().getScheduler().cancelTask(buttonTaskID); //Stop the button
	up = false;
        down = false;
        plugin.activateup = false; //Just an added check
        ticking = false;
        button = false;
        lever = false;
        // Clearing cancel here keeps a cancel raised for this count from stopping the next one at
        // its first run.
        plugin.cancel = false;
        plugin.activate = false;
	plugin.counting = false;
    }
}
