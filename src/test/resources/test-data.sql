-- Test rows, loaded after stubs/hotel.sql and skills.sql.

-- The plug-in adds its permission columns itself.
ALTER TABLE `permissions` DROP COLUMN `cmd_update_skills`, DROP COLUMN `cmd_inventory`, DROP COLUMN `cmd_fish`;

-- Users 100 to 139 with 1000 credits, 100 duckets and 100 diamonds; user 199 with nothing.
INSERT INTO `users` (`id`, `username`, `rank_id`, `credits`) SELECT `seq`, CONCAT('Tester', `seq`), 7, 1000 FROM `seq_100_to_139`;
INSERT INTO `users_currency` (`user_id`, `type`, `amount`) SELECT `seq`, 0, 100 FROM `seq_100_to_139`;
INSERT INTO `users_currency` (`user_id`, `type`, `amount`) SELECT `seq`, 5, 100 FROM `seq_100_to_139`;
INSERT INTO `users` (`id`, `username`, `rank_id`, `credits`) VALUES (199, 'Broke', 7, 0);

-- A room with a tree, a rock and a chest and no bots.
INSERT INTO `rooms` (`id`, `name`, `heightmap`, `door_x`, `door_y`) VALUES (2, 'Grove', '0000\n0000\n0000', 0, 2);
INSERT INTO `items` (`id`, `user_id`, `room_id`, `item_id`, `x`, `y`, `extra_data`) VALUES
    (21, 1, 2, 2, 1, 0, '0'), (22, 1, 2, 3, 3, 0, '0'), (23, 1, 2, 4, 2, 1, '0');

-- For each skill s: item s1 with no chance and no value, item s2 with all the chance that pays
-- every currency, item s3 with no chance that pays points of another type, and tools of order 8
-- (10 credits, 3 uses) and 9 (4 diamonds, 6 uses) gathering the three, ids 1s1 and 1s2.
INSERT INTO `skills_item` (`id`, `skill_id`, `name`, `chance`, `credits`, `diamonds`, `duckets`, `points_amount`, `points_type`) VALUES
    (111, 1, 'Old boot', 0, 0, 0, 0, 0, 0), (112, 1, 'Test fish', 100, 7, 2, 3, 4, 101), (113, 1, 'Weed', 0, 0, 0, 0, 5, 102),
    (121, 2, 'Twig', 0, 0, 0, 0, 0, 0), (122, 2, 'Test log', 100, 7, 2, 3, 4, 101), (123, 2, 'Leaf', 0, 0, 0, 0, 5, 102),
    (131, 3, 'Gravel', 0, 0, 0, 0, 0, 0), (132, 3, 'Test ore', 100, 7, 2, 3, 4, 101), (133, 3, 'Dust', 0, 0, 0, 0, 5, 102),
    (141, 4, 'Button', 0, 0, 0, 0, 0, 0), (142, 4, 'Test loot', 100, 7, 2, 3, 4, 101), (143, 4, 'Lint', 0, 0, 0, 0, 5, 102);
INSERT INTO `skills_tool` (`id`, `name`, `skill_id`, `item_ids`, `points_type`, `points_amount`, `uses`, `order`, `active`) VALUES
    (111, 'Test rod', 1, '111;112;113', -1, 10, 3, 8, '1'), (112, 'Test diamond rod', 1, '111;112;113', 5, 4, 6, 9, '1'),
    (121, 'Test hatchet', 2, '121;122;123', -1, 10, 3, 8, '1'), (122, 'Test diamond hatchet', 2, '121;122;123', 5, 4, 6, 9, '1'),
    (131, 'Test pickaxe', 3, '131;132;133', -1, 10, 3, 8, '1'), (132, 'Test diamond pickaxe', 3, '131;132;133', 5, 4, 6, 9, '1'),
    (141, 'Test lockpick', 4, '141;142;143', -1, 10, 3, 8, '1'), (142, 'Test diamond lockpick', 4, '141;142;143', 5, 4, 6, 9, '1');
