package eu.w4.bpm.w4suite.service;

import eu.w4.marshalling.w4.DoNotCrossNetwork;

/**
 * W4bpmSuite list of potential databases
 */
@DoNotCrossNetwork
public enum WFSqlDatabaseType
{
	/** Profile for Microsoft SqlServer */
	MSSQL, 
	/** Profile for Oracle */
	ORACLE, 
	/** Profile for MySql */
	MYSQL, 
	/** Profile for PostgreSQL */
	POSTGRESQL;
}
