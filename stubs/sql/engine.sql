-- Stand-in of the workflow engine's database schema (PostgreSQL): the tables and columns that the
-- SQL searches of the engine adapter (eu.w4.bpm.w4suite.service.WFSql*) read when
-- bpm.w4suite.useSqlSearches is on. The engine owns and fills these tables; nothing here is
-- written by the project. Ids are the engine's unsigned 32-bit object ids.

-- Schema version: the row with storage_id 1 holds it in content_type; 16655 or more turns
-- domain support on
CREATE TABLE db_files (
  storage_id INTEGER NOT NULL,
  content_type INTEGER
);
INSERT INTO db_files (storage_id, content_type) VALUES (1, 16655);

-- Actors (users)
CREATE TABLE actor (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  email VARCHAR(255),
  language VARCHAR(32),
  manager_id BIGINT,
  presence INTEGER,
  substitute_id BIGINT,
  address_line_1 VARCHAR(255),
  address_line_2 VARCHAR(255),
  address_line_3 VARCHAR(255),
  address_line_4 VARCHAR(255),
  building VARCHAR(255),
  country VARCHAR(255),
  description VARCHAR(1024),
  fax_number VARCHAR(64),
  phone_number VARCHAR(64),
  postal_code VARCHAR(32),
  room VARCHAR(64),
  telex_number VARCHAR(64),
  server_id BIGINT,
  photograph_id BIGINT,
  notify_method SMALLINT,
  suspension_delay REAL,
  hourly_billing_rate REAL
);

-- Roles; a role named __dynrole_... is a dynamic role
CREATE TABLE category (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  upper_role_id BIGINT,
  suspension_delay REAL,
  hourly_billing_rate REAL
);

CREATE TABLE domain (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  upper_domain_id BIGINT
);

-- Casts: an actor plays a role in a domain
CREATE TABLE actor_role (
  actor_id BIGINT NOT NULL,
  role_id BIGINT NOT NULL,
  domain_id BIGINT
);

-- Dynamic roles: sub_role_id is the dynamic role, upper_role_id a role whose actors share its pool
CREATE TABLE role_hierarchy (
  sub_role_id BIGINT NOT NULL,
  upper_role_id BIGINT NOT NULL
);

-- Transitive closure of the domain tree, with the reflexive rows (d, d)
CREATE TABLE domain_hierarchy (
  sub_domain_id BIGINT NOT NULL,
  upper_domain_id BIGINT NOT NULL
);

-- Processes; durations in days (fraction = time of day), 0 = none
CREATE TABLE procedures (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  std_total_duration REAL,
  standard_total_duration REAL,
  alarm_date REAL,
  overdue_limit REAL,
  revision_num INTEGER,
  init_role_id BIGINT,
  resp_role_id BIGINT,
  pub_stat SMALLINT,
  priority SMALLINT,
  creation_date TIMESTAMP,
  author_id BIGINT,
  icn_id BIGINT,
  alarm_seconds INTEGER,
  overdue_seconds INTEGER,
  alarm_calendar SMALLINT,
  overdue_calendar SMALLINT
);

-- Variable definitions of a process (workcase variables); arity = how many values it holds, 1 = a single value
CREATE TABLE procedure_variable (
  procedure_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  arity SMALLINT
);

CREATE TABLE activity (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  description VARCHAR(1024),
  command_line VARCHAR(1024),
  creation_date TIMESTAMP,
  author_id BIGINT,
  standard_duration REAL,
  type SMALLINT
);

-- Variable definitions of an activity (task variables); arity as in procedure_variable
CREATE TABLE activity_variable (
  activity_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  arity SMALLINT
);

-- Steps of a process
CREATE TABLE node (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  procedure_id BIGINT,
  role_id BIGINT,
  same_as_id BIGINT,
  sp_or_activity_id BIGINT,
  type SMALLINT,
  priority SMALLINT,
  dispatch_algo SMALLINT,
  alarm_calendar SMALLINT,
  overdue_calendar SMALLINT,
  description VARCHAR(1024),
  dyn_assign VARCHAR(1024),
  command_line VARCHAR(1024),
  alarm_date REAL,
  overdue_date REAL,
  alarm_seconds INTEGER,
  overdue_seconds INTEGER
);

-- Workcases (process instances); archived ones are in online_archived_case
CREATE TABLE workcase (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  state SMALLINT,
  parent_task_id BIGINT,
  procedure_id BIGINT NOT NULL,
  initiator_id BIGINT NOT NULL,
  responsible_id BIGINT,
  resp_role_id BIGINT NOT NULL,
  priority SMALLINT,
  creation_date TIMESTAMP,
  alarm_date TIMESTAMP,
  overdue_date TIMESTAMP,
  end_date TIMESTAMP,
  domain_id BIGINT,
  icn_id BIGINT,
  server_parent_task_id BIGINT,
  overdue_detected SMALLINT,
  alarm_detected SMALLINT
);
CREATE TABLE online_archived_case (LIKE workcase INCLUDING ALL);

-- Tasks; a null actor_id means the task waits in the pool of its role; archived ones are in
-- online_archived_task
CREATE TABLE task (
  id BIGINT PRIMARY KEY,
  state SMALLINT,
  actor_id BIGINT,
  actor_name VARCHAR(255),
  role_id BIGINT,
  workcase_id BIGINT NOT NULL,
  case_name VARCHAR(255),
  node_id BIGINT NOT NULL,
  type SMALLINT,
  sp_activity_id BIGINT,
  sp_activity_name VARCHAR(255),
  procedure_id BIGINT,
  proc_name VARCHAR(255),
  creation_date TIMESTAMP,
  alarm_date TIMESTAMP,
  overdue_date TIMESTAMP,
  end_date TIMESTAMP,
  start_process_date TIMESTAMP,
  last_change TIMESTAMP,
  priority SMALLINT,
  out_value VARCHAR(255),
  domain_id BIGINT,
  parent_server_task_id BIGINT,
  parent_server_id BIGINT,
  dormant REAL,
  active REAL,
  on_hold REAL,
  suspended REAL,
  overdue_detected SMALLINT,
  alarm_detected SMALLINT
);
CREATE TABLE online_archived_task (LIKE task INCLUDING ALL);

-- Variable values of a task or a workcase (tcid), one row per element (rank from 1).
-- value by type: 1 integer = sign (' ' or '-') and 10 zero-padded digits, 2 date =
-- 'yyyy/MM/dd  HH:mm:ss' (two spaces), 3 string as is, 4 document = null value and doc_id
CREATE TABLE case_variable (
  tcid BIGINT NOT NULL,
  variable VARCHAR(255) NOT NULL,
  type SMALLINT NOT NULL,
  rank INTEGER NOT NULL,
  value VARCHAR(4000),
  doc_id BIGINT,
  visibility SMALLINT,
  blob_id BIGINT
);
CREATE TABLE online_archived_case_var (LIKE case_variable INCLUDING ALL);

CREATE TABLE document (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255),
  class VARCHAR(255),
  content_manager VARCHAR(255),
  access_path VARCHAR(1024),
  creator_id BIGINT,
  registration_date TIMESTAMP
);

-- Comments of a workcase (cid)
CREATE TABLE case_comments (
  cid BIGINT NOT NULL,
  title VARCHAR(255),
  comments TEXT,
  creator_id BIGINT NOT NULL,
  creation_date TIMESTAMP
);
