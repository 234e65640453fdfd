/*
 * Reads and writes one player's text file, named after the player with a .plr extension, either in
 * the base data folder or in a named subfolder. The base file holds the Elo score, while a friends
 * file holds names each followed by '§'. Read and write resolve the same path and refuse any name
 * that would land outside the folder.
 */
package com.soldeDor.elo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Objects;

public class PlayerData {
    String playername;
    String addDir = "";
    String defaultVal = "800";

    public PlayerData(String plr) {
        playername = plr;
    }

    public PlayerData(String plr, String insideFolder) {
        playername = plr;
        // The leading slash lets the folder name be appended straight onto the base path.
        addDir = "/" + insideFolder;

    }

    public void setDefaultValue(String value) {
        defaultVal = value;
    }

    public String readPlayerData(boolean createNewIfNull) {
        Path dir = Paths.get("plugins/EloPlayerData" + addDir);
        Path filePath = dir.resolve(playername + ".plr");

        // A name such as ../x resolves outside the folder and yields null instead of touching that
        // file.
        if (!isInsideDir(dir, filePath))
            return null;

        try {
            if (!Files.exists(dir))
                Files.createDirectory(dir);
            if (!Files.exists(filePath)) {
                if (createNewIfNull) {
                    // Creates the file holding defaultVal, then falls through to read it back.
                    writePlayerData(defaultVal, true);
                } else
                    return null;
            }

            return new String(Files.readAllBytes(filePath));
        } catch (IOException e) {
            return null;
        }
    }

    public boolean writePlayerData(String content, boolean createNewIfNull) {
        Path dir = Paths.get("plugins/EloPlayerData" + addDir);
        Path filePath = dir.resolve(playername + ".plr");

        if (!isInsideDir(dir, filePath))
            return false;

        try {
            if (!Files.exists(dir))
                Files.createDirectories(dir);
            // Files.write with no options creates a missing file anyway, so the flag only decides
            // whether createFile runs first.
            if (!Files.exists(filePath) && createNewIfNull)
                Files.createFile(filePath);

            Files.write(filePath, content.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isFriendInList(String friendName) {
        // Base-folder files hold a score, not names, so they never count as a friend list.
        if (Objects.equals(addDir, "")) // if the file is not in the folder inside EloPlayerData
            return false;
        return Arrays.asList(getFriendsList()).contains(friendName);
    }

    public String[] getFriendsList() {
        // Read the file contents
        String friendStr = readPlayerData(false);

        // Check if the file exists and is not empty
        if (friendStr == null || friendStr.isEmpty()) {
            return new String[]{};
        }

        // Split the file contents by '§' and return the resulting array of strings
        return friendStr.split("§");
    }

    private boolean isInsideDir(Path dir, Path filePath) {
        return filePath.toAbsolutePath().normalize().startsWith(dir.toAbsolutePath().normalize());
    }

}
