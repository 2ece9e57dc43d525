/* Stand-in for the game server that loads the Skills plug-in (see README): achievements and each user's
 * progress in them, kept in users_achievements. Not the real server. */
package com.eu.habbo.habbohotel.achievements;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementManager {
    private final Map<String, Achievement> achievements = new ConcurrentHashMap<>();

    public void reload() throws SQLException {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM achievements");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                this.achievements.put(set.getString("name"), new Achievement(set.getInt("id"), set.getString("name")));
            }
        }
    }

    /** The achievement of that name, or null. */
    public Achievement getAchievement(String name) {
        return this.achievements.get(name);
    }

    /** Adds one to the user's progress in the achievement and shows it. */
    public static void progressAchievement(Habbo habbo, Achievement achievement) {
        if (achievement == null) {
            return;
        }
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO users_achievements (user_id, achievement_id, progress) VALUES (?, ?, 1) ON DUPLICATE KEY UPDATE progress = progress + 1")) {
                statement.setInt(1, habbo.getHabboInfo().getId());
                statement.setInt(2, achievement.id);
                statement.executeUpdate();
            }
            try (PreparedStatement statement = connection.prepareStatement("SELECT progress FROM users_achievements WHERE user_id = ? AND achievement_id = ?")) {
                statement.setInt(1, habbo.getHabboInfo().getId());
                statement.setInt(2, achievement.id);
                try (ResultSet set = statement.executeQuery()) {
                    if (set.next()) {
                        habbo.show("achievement " + achievement.name + " progress " + set.getInt("progress"));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }
}
