create table organ (id varchar(64) primary key, name varchar(255));
create table users (id varchar(64) primary key, account varchar(64), name varchar(255), primary_organ_id varchar(64));
create table logs (message varchar, user_id varchar, organ_id varchar, remote_addr varchar, class_name varchar,
    object_id varchar, object_name varchar);
