create table organ (id varchar(64) primary key, name varchar(255));
create table users (id varchar(64) primary key, account varchar(64), name varchar(255), primary_organ_id varchar(64));
create table logs (message varchar(255), user_id varchar(64), organ_id varchar(64), remote_addr varchar(64),
    class_name varchar(255), object_id varchar(64), object_name varchar(255));
