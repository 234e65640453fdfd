/*
 * Plugin entry point: on enable it registers event handling, routes all seven commands to one
 * shared EloCommands instance, and makes sure the data folders exist, logging the outcome to the
 * console.
 */
package com.soldeDor.elo;

import com.soldeDor.elo.commands.EloCommands;
import com.soldeDor.elo.events.EloEvents;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Elo extends JavaPlugin {
    @Override
    public void onEnable(){
        // A single instance is shared so the pending friend requests stored in it carry over
        // between /friend and /accept.
        EloCommands cmds = new EloCommands();

        getServer().getPluginManager().registerEvents(new EloEvents(), this);
        getCommand("elo").setExecutor(cmds);
        getCommand("elohelp").setExecutor(cmds);
        getCommand("friend").setExecutor(cmds);
        getCommand("accept").setExecutor(cmds);
        getCommand("friendlist").setExecutor(cmds);
        getCommand("unfriend").setExecutor(cmds);
        getCommand("leaderboard").setExecutor(cmds);


        try {
            // Paths are relative to the server's working directory and must match the ones
            // PlayerData and Leaderboard build; the parent is made first because createDirectory
            // does not create parents.
            Path dir = Paths.get("plugins/EloPlayerData");
            if (!Files.exists(dir)) Files.createDirectory(dir);
            dir = Paths.get("plugins/EloPlayerData/uuids");
            if (!Files.exists(dir)) Files.createDirectory(dir);
            dir = Paths.get("plugins/EloPlayerData/friends");

            if (!Files.exists(dir)) Files.createDirectory(dir);
        } catch (IOException e) {
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "[elo] Could not create folders");
        }

        getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[elo] Enabled");

    }

    @Override
    public void onDisable(){
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[elo] Disabled");

    }

}
