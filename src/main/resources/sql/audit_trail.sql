-- Audit trail schema (PostgreSQL), table prefix "EB_" (server.auditTrail.database.tablePrefix).
-- Written by eu.w4.common.audittrail.AuditTrailDatabaseLogger and AuditTrailIdentifierSequencer.

-- Schema version checked at start: exactly one row, value 1
CREATE TABLE EB_AT_VERSION (
  VERSION INTEGER NOT NULL
);
INSERT INTO EB_AT_VERSION (VERSION) VALUES (1);

-- Identifier blocks by name (TRACE_ID, PARAM_ID, VARIABLE_ID); the row with a null
-- IDENTIFIER gives the step of the rows created on first use
CREATE TABLE EB_AT_SEQUENCER (
  IDENTIFIER VARCHAR(64),
  NEXT_ID BIGINT NOT NULL,
  STEP BIGINT NOT NULL
);
INSERT INTO EB_AT_SEQUENCER (IDENTIFIER, NEXT_ID, STEP) VALUES (NULL, 0, 100);

-- One row per recorded call
CREATE TABLE EB_AT_TRACE (
  ID BIGINT PRIMARY KEY,
  ACTOR VARCHAR(2000),
  ACTION_DATE TIMESTAMP NOT NULL,
  SERVICE VARCHAR(2000) NOT NULL,
  METHOD VARCHAR(2000) NOT NULL
);

-- One row per argument of a call (one per element of an array argument)
CREATE TABLE EB_AT_PARAMETER (
  ID BIGINT PRIMARY KEY,
  TRACE_ID BIGINT NOT NULL,
  NAME VARCHAR(2000),
  VALUE VARCHAR(2000)
);

-- One row per variable of a variable map argument (one per element of a list variable)
CREATE TABLE EB_AT_VARIABLE (
  ID BIGINT PRIMARY KEY,
  PARAMETER_ID BIGINT NOT NULL,
  NAME VARCHAR(2000),
  TYPE VARCHAR(2000),
  RANK INTEGER NOT NULL,
  VALUE VARCHAR(2000)
);

-- Outcome of a call, SUCCESS or FAILURE; ID is the trace id
CREATE TABLE EB_AT_RESULT (
  ID BIGINT NOT NULL,
  RESULT VARCHAR(16) NOT NULL
);
