/*
 * Runs broadcast countdowns and count-ups for a Bukkit server, driven by chat commands. onCommand
 * checks permission, argument count and interval, and stores the count's numbers in fields. It
 * then either starts a count at once through CountDown or CountUp or, for ctup and ctdown, only
 * sets flags and marks a count as running. Counts run as synchronous scheduler tasks whose ids
 * live in taskID and delayTaskID, so that stopCount, Pause, Delay and ccancel can cancel them. The
 * counting flag is shared state: every start command is refused while it is true, and only
 * stopCount or ccancel clear it.
 */
package com.gmail.mudsquisher.Counter;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Counter extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Id of the scheduler task the count currently owns: first the repeating step task, then the
	 * delayed end broadcast that Pause stores over it; stopCount cancels whichever one it holds.
	 */
	private int taskID;
	/**
	 * Seconds left in a countdown; each step subtracts interval, so the last step can leave it
	 * below zero.
	 */
	private int timeEnd= 0;
	/**
	 * Current count-up value, raised by interval after each broadcast.
	 */
	private int timeBegin= 0;
	/**
	 * Target of a count-up; zero means no target, so the count-up runs until canceled.
	 */
	private int timeEnd2= 0;
	private String name= "";
	public boolean wooden;
	public boolean button;
	public boolean lever;
	public int ctdownEnd= 0;
	/**
	 * Seconds between steps; tasks use interval*20 ticks, so 5 gives a 100-tick period.
	 */
	public int interval= 0;
	public boolean activate;
	public boolean activateup;
	public boolean cancel;
	public boolean next;
	public boolean counting;
	
	final String manyargs= ChatColor.translateAlternateColorCodes('&', "&4[Counter] Too many arguments!"); 
	final String noargs= ChatColor.translateAlternateColorCodes('&',  "&4[Counter] Need more arguments!"); 
	final String zero= ChatColor.translateAlternateColorCodes('&', "&4[Counter] You must enter a number greater than zero!");
	final String playersOnly= ChatColor.translateAlternateColorCodes('&', "&4[Counter] Only a player can start this count!");
	/**
	 * Id of the delayed end task from Delay, kept apart from taskID so ccancel can cancel both.
	 */
	int delayTaskID;
	
// Count Down Countdown Starting
	public void CountDown(CommandSender sender) { 
		// Trace for timeEnd 10, interval 3: steps show 10, 7 and 4; on the step with 1 left, 1<=3
		// calls Delay, which cancels the repeating task and schedules the end check 1 second away;
		// the same step still shows 1, drops timeEnd to -2 and calls Pause.
		cancel= false;
		String countdownBegin= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countdown.begin"));
		String countdownEnd= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countdown.end"));
		// The sender is a Player, as onCommand lets no other sender start a count.
		final Player player= (Player) sender;
		counting= true;
		countdownEnd= countdownEnd.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
		countdownBegin= countdownBegin.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
		getServer().broadcastMessage(countdownBegin);
		// The first step runs 10 ticks after the start, then once every interval seconds.
		taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
//Count Down AREA Start
			if (timeEnd<=interval) {
		        // Once the remainder fits inside one interval, the end is timed to the exact
		        // remainder instead of a whole interval.
		        final String world= player.getPlayer().getWorld().getName();
		    	final String displayName= player.getPlayer().getDisplayName();
		    	String countdownEnd= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countdown.end"));
		    	countdownEnd= countdownEnd.replace("%w", world).replace("%p", displayName);
				Delay(countdownEnd);
			} 
			
	    	if (timeEnd>0) {
		    	String stimeEnd = Integer.toString(timeEnd);
		    	String countDown= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countdown.counting"));
		    	countDown= countDown.replace("%t", stimeEnd);
		    	countDown= countDown.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
		    	getServer().broadcastMessage(countDown);
			// Subtracting after the broadcast means the number shown is the remainder before this
			// step.
			timeEnd= timeEnd - interval;
	    	}
//Count Down AREA Ends
	    	if (timeEnd<=0 || cancel==true) {
				String countdownEnd= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countdown.end"));
				countdownEnd= countdownEnd.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
				// Pause clears counting and replaces taskID with an end broadcast one interval
				// away; if Delay's task fires first, its stopCount cancels that delayed broadcast.
				Pause(countdownEnd, interval);

	    	}
				}
			}, 10L, interval*20L);  
		} 
	
	public void Delay(final String countdownEnd) {
		// Cancels the repeating step task, but the run that called Delay still finishes its
		// remaining steps.
		Bukkit.getServer().getScheduler().cancelTask(taskID);
		delayTaskID = getServer().getScheduler().scheduleSyncDelayedTask(this,
	    	    new Runnable() {
					public void run() {
				    	// timeEnd is read again when this fires, so the end message only goes out
				    	// if the count has reached zero or below by then and no new count started.
				    	if (timeEnd<=0 && !counting) {
				    		getServer().broadcastMessage(countdownEnd);
				    		stopCount();
				    	}
					}
		},
				timeEnd*20L);
	}
	
	public void Pause(final String countdownEnd, final int time) {
		// stopCount runs first so the repeating task is canceled before taskID is overwritten;
		// otherwise its id would be lost and it could not be canceled.
		stopCount();
        taskID = getServer().getScheduler().scheduleSyncDelayedTask(this,
        	    new Runnable() {
        			public void run() {
        				getServer().broadcastMessage(countdownEnd);
        	    	}
        },
                 (time*20L));
	}
	
// COUNT UP Countup Starting		
	public void CountUp(CommandSender sender) {
		// Unlike CountDown, the step task starts at once (0 ticks). Trace for countup 0 10 5:
		// steps show 0 and 5; after the second step timeBegin is 10, which meets timeEnd2, so
		// Pause ends the count and the end message comes 5 seconds later without 10 being shown.
		cancel= false;
		final Player player= (Player) sender;
		String countupBegin= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countup.begin"));
		counting= true;
		countupBegin= countupBegin.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
		getServer().broadcastMessage(countupBegin);
		taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
		public void run() {
//Count Up AREA Start	    		
	    if (timeBegin>=0) {
	    	String stimeBegin = Integer.toString(timeBegin);
	    	String countUp= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countup.counting"));
	    	countUp= countUp.replace("%t", stimeBegin);
	    	countUp= countUp.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
	    	getServer().broadcastMessage(countUp);
	    	timeBegin= timeBegin + interval;
	    }
	    // The timeEnd2!=0 test keeps an open-ended count-up running until ccancel.
	    if (timeBegin>=timeEnd2 && timeEnd2!=0) {
		String countupEnd= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.countup.end"));
		countupEnd= countupEnd.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
		Pause(countupEnd, interval);
	    }
		} //Count Up AREA Ends
	},0L,  interval*20L);  
	}

// Commands Start
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Argument errors return false, which makes Bukkit show the command's usage text; a
		// command matching no branch falls through to the final false.
		if (cmd.getName().equalsIgnoreCase("ctup")) {
		if (!sender.hasPermission("counter.ctup") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return true;
		}
		else if (args.length > 1) {
			sender.sendMessage(manyargs);
			return false;
		} 
		
		else if (args.length < 0) {
			sender.sendMessage(noargs);
			return false;
		} 
		
		else if (counting) {
			sender.sendMessage("A count is already in progress.");
			return true;
		} 
		
		else if (counting==false) {
			if (args.length>=1) {
				// Integer.parseInt throws NumberFormatException on text that is not a whole
				// number.
				interval= Integer.parseInt(args[0]);
			}
			else {
				interval= getConfig().getInt("options.default_interval");
			}
			if (interval<=0) {
				sender.sendMessage(zero);
				return false;
			}
		// No task starts here; setting counting makes other count commands refuse until counting
		// is cleared.
		activate= false;
		activateup= true;
		cancel= false;
		counting= true;
		sender.sendMessage("Count up is ready and waiting for a trigger...");
		
		return true;
		}
		}
		
		if (cmd.getName().equalsIgnoreCase("ctdown")) {
		    
			// In this branch the argument count is checked before permission; the first argument
			// goes to ctdownEnd, not timeEnd.
			if (args.length > 2) {
				sender.sendMessage(manyargs);
				return false;
			} 
			
			else if (args.length <= 0) {
				sender.sendMessage(noargs);
				return false;
			} 
			
			if (!sender.hasPermission("counter.ctdown") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return true;
		}
			
		
		else if (counting) {
			sender.sendMessage("A count is already in progress.");
			return true;
		} 
		
		else if (counting==false) {
			ctdownEnd= Integer.parseInt(args[0]);
			if (args.length>=2) {
			interval= Integer.parseInt(args[1]);
			}
			else {
			interval= getConfig().getInt("options.default_interval");
			}
			if (interval<=0) {
				sender.sendMessage(zero);
				return false;
			}
		cancel= false;
		activate= true;
		activateup= false;
		counting= true;
		sender.sendMessage("Count down is ready and waiting for a trigger...");
		return true;
		}
		}
		
		
		if (cmd.getName().equalsIgnoreCase("ccancel")) {
		if (!sender.hasPermission("counter.ccancel") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return true;
			}
		
		else if (sender instanceof Player) {
			cancel= true;
			final Player player= (Player) sender;
			// %p is filled with the account name before color codes are translated, so the later
			// display-name replacement finds no %p left.
			name= player.getName();
			String canceled= ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.cancel").replace("%p", name));
			canceled= canceled.replace("%w", player.getPlayer().getWorld().getName()).replace("%p", player.getDisplayName());
			getServer().broadcastMessage(canceled);
			} 
		
		else {
			cancel= true;
			// A non-player sender gets this fixed text instead of the configured cancel message.
			getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&eThe count was canceled by server operator"));
			}
		// This cancels whatever tasks taskID and delayTaskID currently hold.
		stopCount(); 
		getServer().getScheduler().cancelTask(delayTaskID);
		counting= false;
		return true;
		}
		
		
		if (cmd.getName().equalsIgnoreCase("reloadcounter")) {
		if (!sender.hasPermission("counter.reload") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return false;
			}
		// Re-reads config.yml, so changed messages and default interval apply to the next step or
		// count.
		reloadConfig();
		String reload= ChatColor.translateAlternateColorCodes('&', "&2[Counter] Configuration has been reloaded!");
		sender.sendMessage(reload);
		return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("countdown")) {
		if (!sender.hasPermission("counter.countdown") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return true;
			}
		if (!(sender instanceof Player)) {
			sender.sendMessage(playersOnly);
			return true;
			}
		// This notice does not return; the counting==false test below skips the start and the
		// branch ends with true.
		if (counting) {
			sender.sendMessage("A count is already in progress.");
			}
		if (counting==false) {
			
			if (args.length > 2) {
				sender.sendMessage(manyargs);
				return false;
			} 
			
			else if (args.length <= 0) {
				sender.sendMessage(noargs);
				return false;
			} 
			
			// Here the first argument is the countdown length and goes straight into timeEnd,
			// which CountDown reads.
			timeEnd= Integer.parseInt(args[0]);
			if (args.length>=2) {
				interval= Integer.parseInt(args[1]);
			}
			else {
				interval= getConfig().getInt("options.default_interval");
			}

		// Zero and negative lengths and intervals are rejected before any task starts.
		if (timeEnd<=0 || interval<=0) {
			sender.sendMessage(zero);
			return false;
		} 
		
		CountDown(sender);
		}
		return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("countup")) {
		if (!sender.hasPermission("counter.countup") && !sender.hasPermission("counter.*")) {
			sender.sendMessage("You don't have permission!");
			return true;
			}
		if (!(sender instanceof Player)) {
			sender.sendMessage(playersOnly);
			return true;
			}
		if (counting) {
			sender.sendMessage("A count is already in progress.");
			}
		if (counting==false) {
			
			if (args.length > 3) {
				sender.sendMessage(manyargs);
				return false;
			} 
		
			else if (args.length < 0) {
				sender.sendMessage(noargs);
				return false;
			}
			 
		// With two or more arguments they are the start and end values and must strictly increase,
		// so 5 5 is refused; with fewer the count-up starts at 0 with no end.
		if (args.length >= 2) {
			timeBegin= Integer.parseInt(args[0]);
			timeEnd2= Integer.parseInt(args[1]);
			if (timeBegin>=timeEnd2) {
				String greater= ChatColor.translateAlternateColorCodes('&', "&4[Counter] EndingTime must be greater than StartingTime!"); 
				sender.sendMessage(greater);
				return false;
			}
		}
		
		else {
			timeBegin=0;
			timeEnd2=0;
		}
		// The interval is read only from a third argument; otherwise the configured default is
		// used.
		if (args.length >= 3) {
			interval= Integer.parseInt(args[2]);
		}
		else {
			interval= getConfig().getInt("options.default_interval");
		}
		if (interval<=0) {
			sender.sendMessage(zero);
			return false;
		}
		CountUp(sender);
		}
		return true;
		}
		
		
	return false;
	}
	
	/**
	 * Cancels whatever taskID holds at that moment, which may be the step task or Pause's delayed
	 * end broadcast.
	 */
	public void stopCount() {
			counting= false;
			getServer().getScheduler().cancelTask(taskID);
			}
		
	public void onEnable() {
		log.info("[Counter] Plugin Enabled!");
		log.info("[Counter] Thanks for using the Counter plugin by Quillmaker!");
		// Defaults are written only when config.yml is absent; an existing file is left as it is.
		File file = new File(this.getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
			getLogger().info("[Counter] Generating config.yml...");
			getConfig().addDefault("messages.countdown.begin", "&cCountdown Has Begun in %w! ");
			getConfig().addDefault("messages.countdown.counting", "&6[Counter]&9 %t seconds to go!");
			getConfig().addDefault("messages.countdown.end", "&2Countdown Has Finished! :) ");
			getConfig().addDefault("messages.countup.begin", "&cCount Up Has Begun in %w! ");
			getConfig().addDefault("messages.countup.counting", "&6[Counter]&9 %t seconds and counting!");
			getConfig().addDefault("messages.countup.end", "&2Count Up Has Finished! :) ");
			getConfig().addDefault("messages.cancel", "&e%p canceled the count by %i.");
			getConfig().addDefault("options.default_interval", 1);
			getConfig().options().header("Visit: http://dev.bukkit.org/server-mods/counter/ for help!");
			getConfig().options().copyDefaults(true);
		   	saveConfig();
		   }
		final PluginManager pm = Bukkit.getServer().getPluginManager();
		// The player listener receives this plugin instance; the sign listener is built without
		// one.
		pm.registerEvents(new CounterPlayerListener(this), this);
		pm.registerEvents(new CounterSignListener(), this);
		}
	
	public void onDisable() {
		log.info("Counter has been disabled.");	
	}
}
