-- The Skills plug-in's tables and starting rows. A hotel runs this once on its database;
-- running it again adds nothing that is already there.

CREATE TABLE IF NOT EXISTS `skills` (
    `id` INT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS `skills_item` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `skill_id` INT NOT NULL,
    `name` VARCHAR(50) NOT NULL,
    `chance` INT NOT NULL DEFAULT 0,
    `credits` INT NOT NULL DEFAULT 0,
    `diamonds` INT NOT NULL DEFAULT 0,
    `duckets` INT NOT NULL DEFAULT 0,
    `points_amount` INT NOT NULL DEFAULT 0,
    `points_type` INT NOT NULL DEFAULT 0
);

-- item_ids: the skills_item ids a tool can gather, joined by ';'.
-- points_type: -1 credits, 0 duckets, 5 diamonds, any other a points type.
CREATE TABLE IF NOT EXISTS `skills_tool` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `skill_id` INT NOT NULL,
    `item_ids` VARCHAR(255) NOT NULL,
    `points_type` INT NOT NULL DEFAULT -1,
    `points_amount` INT NOT NULL DEFAULT 0,
    `uses` INT NOT NULL DEFAULT 1,
    `order` INT NOT NULL DEFAULT 1,
    `active` ENUM('0', '1') NOT NULL DEFAULT '1'
);

CREATE TABLE IF NOT EXISTS `skills_inventory` (
    `user_id` INT NOT NULL,
    `item_id` INT NOT NULL,
    `amount` INT NOT NULL DEFAULT 0,
    UNIQUE KEY `user_item` (`user_id`, `item_id`)
);

CREATE TABLE IF NOT EXISTS `skills_user_tools` (
    `user_id` INT NOT NULL,
    `skill_id` INT NOT NULL,
    `tool_id` INT NOT NULL,
    `uses` INT NOT NULL DEFAULT 0,
    UNIQUE KEY `user_skill` (`user_id`, `skill_id`)
);

INSERT IGNORE INTO `skills` (`id`, `name`) VALUES
    (1, 'Fishing'), (2, 'Woodcutting'), (3, 'Mining'), (4, 'Thieving');

INSERT IGNORE INTO `skills_item` (`id`, `skill_id`, `name`, `chance`, `credits`, `diamonds`, `duckets`, `points_amount`, `points_type`) VALUES
    (1, 1, 'Sardine', 60, 2, 0, 0, 0, 0),
    (2, 1, 'Trout', 30, 5, 0, 0, 0, 0),
    (3, 1, 'Salmon', 10, 10, 1, 0, 0, 0),
    (4, 1, 'Golden fish', 5, 0, 3, 0, 0, 0),
    (5, 2, 'Oak log', 70, 3, 0, 0, 0, 0),
    (6, 2, 'Willow log', 25, 0, 0, 5, 0, 0),
    (7, 2, 'Yew log', 5, 15, 0, 0, 0, 0),
    (8, 3, 'Copper ore', 60, 3, 0, 0, 0, 0),
    (9, 3, 'Iron ore', 30, 6, 0, 0, 0, 0),
    (10, 3, 'Gold ore', 10, 12, 1, 0, 0, 0),
    (11, 4, 'Coins', 60, 4, 0, 0, 0, 0),
    (12, 4, 'Necklace', 30, 0, 0, 8, 0, 0),
    (13, 4, 'Ruby', 10, 0, 2, 0, 0, 0);

INSERT IGNORE INTO `skills_tool` (`id`, `name`, `skill_id`, `item_ids`, `points_type`, `points_amount`, `uses`, `order`, `active`) VALUES
    (1, 'Wooden rod', 1, '1;2;3', -1, 20, 5, 1, '1'),
    (2, 'Carbon rod', 1, '1;2;3;4', 5, 5, 20, 2, '1'),
    (3, 'Bronze hatchet', 2, '5;6', -1, 25, 5, 1, '1'),
    (4, 'Steel hatchet', 2, '5;6;7', 0, 50, 15, 2, '1'),
    (5, 'Iron pickaxe', 3, '8;9', -1, 30, 5, 1, '1'),
    (6, 'Diamond pickaxe', 3, '8;9;10', 5, 10, 20, 2, '1'),
    (7, 'Bent lockpick', 4, '11;12', -1, 15, 3, 1, '1'),
    (8, 'Master lockpick', 4, '11;12;13', 0, 40, 10, 2, '1');
