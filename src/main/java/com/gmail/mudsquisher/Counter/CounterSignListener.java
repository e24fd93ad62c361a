/*
 * Colours the first two lines of a newly written sign when its first line is [Counter] and its
 * second is up, down or cancel, with case ignored: the first line turns blue and the second aqua,
 * or red for cancel.
 */
package com.gmail.mudsquisher.Counter;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class CounterSignListener implements Listener
{
    @EventHandler
    public void Sign(SignChangeEvent event)
    {
        String line1 = event.getLine(0);
        String line2 = event.getLine(1);
        // Any other sign text is left as typed.
        if ( line1.equalsIgnoreCase("[Counter]") )
        {
        if ( line2.equalsIgnoreCase("up") )
        {
        event.setLine(0, ChatColor.BLUE + line1);
        event.setLine(1, ChatColor.AQUA + line2);
        }
        if ( line2.equalsIgnoreCase("down") )
        {
        event.setLine(0, ChatColor.BLUE + line1);
        event.setLine(1, ChatColor.AQUA + line2);
        } 
        if ( line2.equalsIgnoreCase("cancel") )
        {
        event.setLine(0, ChatColor.BLUE + line1);
        event.setLine(1, ChatColor.RED + line2);
        }
        }  
    }
}
