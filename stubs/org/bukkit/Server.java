// Stand-in for the Bukkit server (not part of the plug-in's jar): loads the plug-in from plugin.yml,
// runs 20 ticks a second on one main thread, and takes console lines from standard input: plug-in
// commands, as the console or, after a /, as the one player; op, deop and stop; and place, click
// and look for the blocks of world "world".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final Logger LOG = Logger.getLogger("Minecraft");

    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Player player;
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();
    private Map<String, Map<String, Object>> permissions = Collections.emptyMap();
    private JavaPlugin plugin;

    /** A server in folder, printing to out; its player, named Alice, is an operator. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        player = new Player("Alice", true, world);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Throwable thrown = record.getThrown();
                print(record.getLevel().toString(), record.getMessage() + (thrown != null ? ": " + thrown : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Cannot read the console", e);
            }
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.currentTimeMillis(); ; next += 50) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.handle(line)) {
                    System.exit(0);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    /** Loads plugin.yml from the classpath, creates its main class and enables it with plugins/name. */
    @SuppressWarnings("unchecked")
    public void start() throws ReflectiveOperationException {
        // Reads one plugin.yml from the classpath and enables one plug-in, where Bukkit loads
        // every plug-in jar in its plugins folder and orders them by their dependencies.
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", commands);
        permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", permissions);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.enable(this, new File(folder, "plugins/" + description.get("name")));
    }

    public void tick() {
        scheduler.tick();
    }

    /** Handles one console line; false once it stops the server. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
            case "":
                break;
            case "stop":
                plugin.disable();
                return false;
            case "op":
            case "deop":
                // op and deop ignore any name and act on the one player, where Bukkit's commands
                // name the player to change.
                player.setOp(words[0].equals("op"));
                console.sendMessage(player.getName() + (words[0].equals("op") ? " is" : " is no longer") + " an operator");
                break;
            case "place":
                place(world.getBlockAt(number(words[1]), number(words[2]), number(words[3])), Material.valueOf(words[4]),
                        line.trim().split("\\s+", 6));
                break;
            case "click":
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[1]), words.length < 5 ? null
                        : world.getBlockAt(number(words[2]), number(words[3]), number(words[4]))));
                break;
            case "look":
                look(world.getBlockAt(number(words[1]), number(words[2]), number(words[3])));
                break;
            default:
                boolean typedByPlayer = words[0].startsWith("/");
                command(typedByPlayer ? player : console, words[0].substring(typedByPlayer ? 1 : 0),
                        Arrays.copyOfRange(words, 1, words.length));
            }
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Could not handle '" + line + "'", e);
        }
        return true;
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    /** Hands a command to the plug-in as plugin.yml routes it, with its usage when that returns false. */
    private void command(CommandSender sender, String label, String[] args) {
        Map<String, Object> command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, args)) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
        }
    }

    /** Puts a block; a sign gets the lines (split at |) that SignChangeEvent's listeners leave. */
    private void place(Block block, Material type, String[] words) {
        block.setType(type);
        BlockState state = block.getState();
        if (state instanceof Sign) {
            String[] lines = Arrays.copyOf((words.length > 5 ? words[5] : "").split("\\|", -1), 4);
            for (int i = 0; i < 4; i++) {
                lines[i] = lines[i] != null ? lines[i] : "";
            }
            // This fires when a sign is placed and carries the lines only, where Bukkit fires it
            // after a player edits a sign and the event also carries that player and the block.
            SignChangeEvent event = new SignChangeEvent(lines);
            pluginManager.callEvent(event);
            Sign sign = (Sign) state;
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update();
        }
    }

    private void look(Block block) {
        BlockState state = block.getState();
        String text = block.getType().toString();
        if (state instanceof Sign) {
            for (int i = 0; i < 4; i++) {
                text += (i == 0 ? " " : "|") + ((Sign) state).getLine(i);
            }
        } else if (block.getType() == Material.STONE_BUTTON || block.getType() == Material.LEVER) {
            text += state.getData().isPowered() ? " powered" : " not powered";
        }
        console.sendMessage(text);
    }

    /** The node's default in plugin.yml, op where it names none. */
    public String permissionDefault(String node) {
        Map<String, Object> permission = permissions.get(node);
        return String.valueOf(permission != null ? permission.getOrDefault("default", "op") : "op");
    }

    /** Prints a message, saying whom it went to. */
    public void print(String to, String message) {
        out.println("[" + to + "] " + message);
    }

    /**
     * Returns nothing and prints the message once, where Bukkit's broadcastMessage returns how
     * many received it.
     */
    public void broadcastMessage(String message) {
        print("Broadcast", message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
