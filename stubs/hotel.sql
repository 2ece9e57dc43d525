-- Stand-in for the game server's own tables (see README), with a small sample hotel: one room in
-- which a fisherman stands by water, a lumberjack by a tree, a miner by a rock and a thief by a
-- chest, a furni that shows the skills inventory by wired, and two users. Loading it again resets
-- the sample hotel; the skills tables are not touched.

DROP TABLE IF EXISTS `users`, `users_currency`, `permissions`, `rooms`, `items_base`, `items`, `bots`,
    `achievements`, `users_achievements`;

CREATE TABLE `users` (
    `id` INT NOT NULL PRIMARY KEY,
    `username` VARCHAR(25) NOT NULL,
    `rank_id` INT NOT NULL DEFAULT 1,
    `credits` INT NOT NULL DEFAULT 0
);

-- Currencies other than credits by type: 0 duckets, 5 diamonds.
CREATE TABLE `users_currency` (
    `user_id` INT NOT NULL,
    `type` INT NOT NULL,
    `amount` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`user_id`, `type`)
);

-- One row a rank, one column a permission: '1' grants it. This hotel has already granted the
-- Skills plug-in's commands, so the plug-in finds its columns there.
CREATE TABLE `permissions` (
    `id` INT NOT NULL PRIMARY KEY,
    `rank_name` VARCHAR(25) NOT NULL,
    `cmd_update_skills` ENUM('0', '1') NOT NULL DEFAULT '0',
    `cmd_inventory` ENUM('0', '1') NOT NULL DEFAULT '0',
    `cmd_fish` ENUM('0', '1') NOT NULL DEFAULT '0'
);

-- heightmap: one row a line, 'x' where there is no floor and a height digit where there is.
CREATE TABLE `rooms` (
    `id` INT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `heightmap` TEXT NOT NULL,
    `door_x` INT NOT NULL,
    `door_y` INT NOT NULL
);

-- Furniture types; interaction_type names the class a furni of the type is made of.
CREATE TABLE `items_base` (
    `id` INT NOT NULL PRIMARY KEY,
    `item_name` VARCHAR(70) NOT NULL,
    `interaction_type` VARCHAR(50) NOT NULL DEFAULT 'default',
    `interaction_modes_count` INT NOT NULL DEFAULT 1
);

CREATE TABLE `items` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `room_id` INT NOT NULL,
    `item_id` INT NOT NULL,
    `x` INT NOT NULL,
    `y` INT NOT NULL,
    `extra_data` VARCHAR(255) NOT NULL DEFAULT '0'
);

-- type names the class a bot is made of.
CREATE TABLE `bots` (
    `id` INT NOT NULL PRIMARY KEY,
    `room_id` INT NOT NULL,
    `name` VARCHAR(25) NOT NULL,
    `type` VARCHAR(25) NOT NULL,
    `x` INT NOT NULL,
    `y` INT NOT NULL,
    `rot` INT NOT NULL DEFAULT 4
);

CREATE TABLE `achievements` (
    `id` INT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL
);

CREATE TABLE `users_achievements` (
    `user_id` INT NOT NULL,
    `achievement_id` INT NOT NULL,
    `progress` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`user_id`, `achievement_id`)
);

INSERT INTO `users` (`id`, `username`, `rank_id`, `credits`) VALUES (1, 'Alice', 7, 500), (2, 'Bob', 1, 10);
INSERT INTO `users_currency` (`user_id`, `type`, `amount`) VALUES (1, 0, 100), (1, 5, 20), (2, 0, 5), (2, 5, 1);
INSERT INTO `permissions` (`id`, `rank_name`, `cmd_update_skills`, `cmd_inventory`, `cmd_fish`) VALUES
    (1, 'Member', '0', '1', '1'),
    (7, 'Admin', '1', '1', '1');

INSERT INTO `rooms` (`id`, `name`, `heightmap`, `door_x`, `door_y`) VALUES
    (1, 'Skills Island', '0000000000\n0000000000\n0000000000\n0000000000\n0000000000\n0000000000\n0000000000\n0000000000', 4, 7);

INSERT INTO `items_base` (`id`, `item_name`, `interaction_type`, `interaction_modes_count`) VALUES
    (1, 'water', 'water', 1),
    (2, 'tree', 'skill_tree', 2),
    (3, 'rock', 'skill_rock', 2),
    (4, 'chest', 'skill_chest', 2),
    (5, 'wired_show_skills_inventory', 'wf_act_show_skills_inventory', 1);

INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `x`, `y`, `extra_data`) VALUES
    (1, 1, 1, 1, 1, 0, '0'),
    (2, 1, 1, 1, 2, 0, '0'),
    (3, 1, 1, 1, 3, 0, '0'),
    (4, 1, 1, 2, 8, 1, '0'),
    (5, 1, 1, 3, 8, 6, '0'),
    (6, 1, 1, 4, 1, 6, '0'),
    (7, 1, 1, 5, 4, 4, '0');

INSERT INTO `bots` (`id`, `room_id`, `name`, `type`, `x`, `y`, `rot`) VALUES
    (1, 1, 'Fisherman', 'fisherman', 3, 1, 4),
    (2, 1, 'Lumberjack', 'lumberjack', 7, 2, 4),
    (3, 1, 'Miner', 'miner', 7, 5, 4),
    (4, 1, 'Thief', 'thief', 2, 5, 4);

INSERT INTO `achievements` (`id`, `name`) VALUES (1, 'Fishing'), (2, 'Woodcutting'), (3, 'Mining'), (4, 'Thieving');
