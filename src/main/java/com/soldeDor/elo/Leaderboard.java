/*
 * Builds a ranking of every player by reading each score file directly inside the base data folder
 * and sorting the rows by score, highest first. Each row is a two-element array holding the name
 * and the score text.
 */
package com.soldeDor.elo;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Leaderboard {

    public String[][] getLeaderboard() {
        String[] files = getFileList("plugins/EloPlayerData");
        String[][] players = leaderboardify(files);
        sortPlayersByScore(players);
        return players;
    }

    /**
     * Only regular files are kept, so the uuids and friends subfolders are skipped.
     */
    public String[] getFileList(String folderPath) {
        Path path = Paths.get(folderPath);
        List<String> results = new ArrayList<String>();
        File[] files = new File(path.toAbsolutePath().toString()).listFiles();

        assert files != null;
        for (File file : files) {
            if (file.isFile()) {
                results.add(file.getName());
            }
        }

        String[] arr = new String[results.size()];
        results.toArray(arr);
        return arr;
    }

    public String[][] leaderboardify(String[] filenames) {
        String[][] places = new String[filenames.length][2];

        for (int i = 0; i < filenames.length; i++) {
            String file = filenames[i];

            // take off extension
            String name = file.substring(0, file.length() - 4);
            PlayerData plr = new PlayerData(name);
            places[i][0] = name;
            // Reads without creating, since the file was just listed; its text is the score.
            places[i][1] = plr.readPlayerData(false);

        }

        return places;
    }

    public void sortPlayersByScore(String[][] players) {
        // Passing b before a gives descending order, e.g. 900 before 800; the object sort is
        // stable, so equal scores keep file-listing order.
        Arrays.sort(players, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // compare the second element of each array, aka the score
                return Integer.compare(Integer.parseInt(b[1]), Integer.parseInt(a[1]));
            }
        });
    }
}
