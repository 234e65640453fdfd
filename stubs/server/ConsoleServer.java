/*
 * Stand-in of a Bukkit server for the console; not part of the jar. It loads the plug-in named by
 * plugin.yml as a server does, then reads lines from standard input:
 *   NAME /command args   runs a command as the online player NAME
 *   /command args        runs a command as the console
 *   join NAME            brings a player online
 *   kill KILLER VICTIM   fires a PlayerDeathEvent for VICTIM killed by KILLER
 */
package server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public ConsoleServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Creates plugins/, reads plugin.yml, creates its main class, declares its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load() throws Exception {
        Files.createDirectories(Paths.get("plugins"));
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            commands.put(entry.getKey(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (aliases instanceof List)
                for (Object alias : (List<Object>) aliases)
                    commands.put(alias.toString(), command);
            else if (aliases != null)
                commands.put(aliases.toString(), command);
        }
        plugin.onEnable();
    }

    /** Acts on one typed line. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/"))
            command(console, words, 0);
        else if (words.length > 1 && words[1].startsWith("/"))
            command(player(words[0]), words, 1);
        else if (words.length == 2 && words[0].equals("join"))
            player(words[1]);
        else if (words.length == 3 && words[0].equals("kill")) {
            OnlinePlayer victim = (OnlinePlayer) player(words[2]);
            victim.killer = player(words[1]);
            callEvent(new PlayerDeathEvent(victim));
            victim.killer = null;
        } else if (!line.isBlank())
            out.println("Unknown line; use NAME /command, /command, join NAME or kill KILLER VICTIM");
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null)
            out.println("Unknown command: /" + label);
        else
            command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    /** The online player of that name, brought online on first mention. */
    public Player player(String name) {
        return players.computeIfAbsent(name, OnlinePlayer::new);
    }

    private class OnlinePlayer implements Player {
        final String name;
        Player killer;

        OnlinePlayer(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public Player getKiller() {
            return killer;
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * This stub matches names case-sensitively, unlike Bukkit's getPlayerExact, which ignores
     * case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new Object[]{listener, method});
    }

    /**
     * A handler's exception is rethrown here as IllegalStateException and stops the call. Bukkit
     * instead logs it and goes on with the other listeners; this stub also has no priorities.
     */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(System.out);
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.out.println("Error while running '" + line + "': " + e);
            }
        }
        server.plugin.onDisable();
    }
}
