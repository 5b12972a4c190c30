insert into organ values ('hq', 'Head Office');
insert into users values ('admin', 'admin', 'System', 'hq');
