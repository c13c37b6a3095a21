/*
 * Loads a set of allowed player UUIDs and a color-translated deny message from the config, then
 * hands this instance to a move listener and to the mossadd and mossremove commands, which read
 * and change that shared state through the public methods. Adding or removing a player writes the
 * whole set back to the config file, but only when the set actually changed.
 */
package com.example.mosscarpet;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * MossCarpetPlugin — blocks non-whitelisted players from stepping on MOSS_CARPET blocks.
 */
public final class MossCarpetPlugin extends JavaPlugin {

    /**
     * In-memory whitelist that isAllowed reads; the config list is rewritten from it after every
     * change.
     */
    private final Set<UUID> allowedPlayers = new HashSet<>();
    private String denyMessage = "&cYou are not allowed to pass this Moss Carpet!";

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Loaded before the listener and commands are registered, so their first calls already see
        // the configured whitelist.
        loadConfigValues();

        getServer().getPluginManager().registerEvents(new MossMoveListener(this), this);

        MossAddCommand addCommand = new MossAddCommand(this);
        getCommand("mossadd").setExecutor(addCommand);
        getCommand("mossadd").setTabCompleter(addCommand);

        MossRemoveCommand removeCommand = new MossRemoveCommand(this);
        getCommand("mossremove").setExecutor(removeCommand);
        getCommand("mossremove").setTabCompleter(removeCommand);

        getLogger().info("MossCarpetPlugin enabled. " + allowedPlayers.size() + " player(s) whitelisted.");
    }

    @Override
    public void onDisable() {
        getLogger().info("MossCarpetPlugin disabled.");
    }

    private void loadConfigValues() {
        FileConfiguration config = getConfig();
        denyMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("deny-message", "&cYou are not allowed to pass this Moss Carpet!"));

        // Clearing first makes a repeated load replace the set rather than merge into it.
        allowedPlayers.clear();
        for (String raw : config.getStringList("allowed-players")) {
            try {
                allowedPlayers.add(UUID.fromString(raw));
            } catch (IllegalArgumentException ex) {
                // A malformed entry is skipped and the rest still load; the next persist rewrites
                // the list from the set, which drops it from the file.
                getLogger().warning("Skipping invalid UUID in config: " + raw);
            }
        }
    }

    public void persistAllowedPlayers() {
        // The stored order follows HashSet iteration, so it is unspecified.
        getConfig().set("allowed-players",
                allowedPlayers.stream().map(UUID::toString)
                        .toList());
        saveConfig();
    }

    public boolean addAllowedPlayer(UUID uuid) {
        // A duplicate UUID returns false and causes no disk write.
        boolean added = allowedPlayers.add(uuid);
        if (added) persistAllowedPlayers();
        return added;
    }

    public boolean removeAllowedPlayer(UUID uuid) {
        boolean removed = allowedPlayers.remove(uuid);
        if (removed) persistAllowedPlayers();
        return removed;
    }

    public boolean isAllowed(UUID uuid) { return allowedPlayers.contains(uuid); }
    public String getDenyMessage()      { return denyMessage; }
}
