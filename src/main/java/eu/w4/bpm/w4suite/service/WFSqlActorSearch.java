/*
 * Turns actor rows of an SQL search into WFActorSnapshot objects. createActorSelect appends the
 * actor columns to a SELECT under a given table alias, adds the manager and substitute names, and
 * adds two left self-joins on the actor table to the FROM. getActor then reads one row back using
 * that same alias. The labels it reads are the alias followed by the column name, so both methods
 * must receive the same alias, and the join aliases are the alias with "MA" and "SU" appended.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.w4suite.WFId;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The purpose of this class is to create actors using
 * SQL search. 
 */
public final class WFSqlActorSearch extends WFSqlSearchManager
{
	/**
	 * Constructor
	 * 
	 * @param sqlSearch The sql search
	 */
	public WFSqlActorSearch(final WFSqlSearch sqlSearch)
	{
		super(sqlSearch);
	}
		
	
	/**
	 * Creates actor columns (put into select clause) and joins (put into from clause)
	 * 
	 * @param select Select clause
	 * @param from From clause
	 * @param tableAlias the actor table alias
	 */
	void createActorSelect(final StringBuilder select,
			final StringBuilder from, final String tableAlias)
	{
		// ACTOR - ID selection, first column so no separator
		addColumnForSelectWithoutSeparator(select, tableAlias, "id");
		
		// ACTOR - Rest of columns
		addColumnForSelect(select, tableAlias, "name");
		addColumnForSelect(select, tableAlias, "last_name");
		addColumnForSelect(select, tableAlias, "first_name");
		addColumnForSelect(select, tableAlias, "email");
		addColumnForSelect(select, tableAlias, "language");
		addColumnForSelect(select, tableAlias, "manager_id");
		addColumnForSelect(select, tableAlias, "presence");
		addColumnForSelect(select, tableAlias, "substitute_id");
		addColumnForSelect(select, tableAlias, "address_line_1");
		addColumnForSelect(select, tableAlias, "address_line_2");
		addColumnForSelect(select, tableAlias, "address_line_3");
		addColumnForSelect(select, tableAlias, "address_line_4");
		addColumnForSelect(select, tableAlias, "building");
		addColumnForSelect(select, tableAlias, "country");
		addColumnForSelect(select, tableAlias, "description");
		addColumnForSelect(select, tableAlias, "fax_number");
		addColumnForSelect(select, tableAlias, "phone_number");
		addColumnForSelect(select, tableAlias, "postal_code");
		addColumnForSelect(select, tableAlias, "room");
		addColumnForSelect(select, tableAlias, "telex_number");
		// The alias with "MA" or "SU" appended must equal the join alias added below; with alias
		// "A" these read the name column of "AMA" and "ASU".
		addColumnForSelect(select, tableAlias + "MA", "name"); // Manager name
		addColumnForSelect(select, tableAlias + "SU", "name"); // Substitute name
		
		// ACTOR - Joins
		addTableLeftJoin(from, "actor", tableAlias + "MA", "id", tableAlias, "manager_id");
		// Left joins keep actors whose manager_id or substitute_id is null; the joined name
		// columns are then null instead of the row being dropped.
		addTableLeftJoin(from, "actor", tableAlias + "SU", "id", tableAlias, "substitute_id");
	}
	
	
	
	/**
	 * Builds one actor from the row the caller has already moved to with next(). Each label is
	 * tableAlias plus a column name, so alias "A" reads "Aid", "Aname" and, when a manager is set,
	 * "AMAname".
	 */
	static WFActorSnapshot getActor(final ResultSet resultSet, final String tableAlias)
		throws SQLException, BPMException
	{
		final int actorId = getIdentifier(resultSet, tableAlias + "id");
		final String actorName = resultSet.getString(tableAlias + "name");
		final WFId bpmActorId = new WFId(actorId, actorName);
		final String actorFirstName = resultSet.getString(tableAlias + "first_name");
		final String actorLastName = resultSet.getString(tableAlias + "last_name");
		final String actorEmail = resultSet.getString(tableAlias + "email");
		
		final String actorLanguage = resultSet.getString(tableAlias + "language");
		final Locale locale = WFConverter.languageCountryToLocale(actorLanguage
			, actorName);

		WFId bpmManagerId = null;
		final int managerId = getIdentifier(resultSet, tableAlias + "manager_id");
		// wasNull reports on the last column read, so this test must come right after the
		// manager_id read and before any other getter. A null manager_id leaves bpmManagerId null,
		// and the manager name is then never read.
		if (!resultSet.wasNull())
		{
			final String managerName = resultSet.getString(tableAlias + "MA" + "name");
			bpmManagerId = new WFId(managerId, managerName);
		}
		
		final int presenceValue = resultSet.getInt(tableAlias + "presence");
		final boolean isPresent = WFConverter.isPresent(presenceValue);
		// Both flags are derived from the single presence value read just above.
		final boolean isDisable = WFConverter.isDisable(presenceValue);
		
		WFId bpmSubstituteId = null;
		final int substitueId = getIdentifier(resultSet, tableAlias + "substitute_id");
		// Same rule as for the manager: this test applies to substitute_id only because no other
		// column is read in between.
		if (!resultSet.wasNull())
		{
			final String substituteName = resultSet.getString(tableAlias + "SU" + "name");
			bpmSubstituteId = new WFId(substitueId, substituteName);
		}
		
		final Map<String, Object> attributes = getActorAttributes(resultSet, tableAlias
			, isPresent, isDisable, bpmManagerId, bpmSubstituteId);
		final WFActorSnapshot actorSnapshot = new WFActorSnapshot(bpmActorId
			, actorName, actorFirstName, actorLastName, actorEmail, locale
			, bpmManagerId, isPresent, isDisable, bpmSubstituteId, attributes);

		return actorSnapshot; 
	}


	/**
	 * Copies most snapshot fields into a map keyed by names. authenticationName holds the actor
	 * name column. managerId and substituteId are the WFId objects built by getActor, null when
	 * unset. present and disable are stored as boxed booleans.
	 */
	private static Map<String, Object> getActorAttributes(final ResultSet resultSet
		, final String tableAlias, final boolean isPresent, final boolean isDisable
		, final WFId bpmManagerId, final WFId bpmSubstituteId) throws SQLException
	{
		final Map<String, Object> result = new HashMap<String, Object>();
		result.put("addressLine1", resultSet.getString(tableAlias + "address_line_1"));
		result.put("addressLine2", resultSet.getString(tableAlias + "address_line_2"));
		result.put("addressLine3", resultSet.getString(tableAlias + "address_line_3"));
		result.put("addressLine4", resultSet.getString(tableAlias + "address_line_4"));
		result.put("authenticationName", resultSet.getString(tableAlias + "name"));
		result.put("building", resultSet.getString(tableAlias + "building"));
		result.put("country", resultSet.getString(tableAlias + "country"));
		result.put("description", resultSet.getString(tableAlias + "description"));
		result.put("email", resultSet.getString(tableAlias + "email"));
		result.put("faxNumber", resultSet.getString(tableAlias + "fax_number"));
		result.put("firstName", resultSet.getString(tableAlias + "first_name"));
		result.put("language", resultSet.getString(tableAlias + "language"));
		result.put("lastName", resultSet.getString(tableAlias + "last_name"));
		result.put("managerId", bpmManagerId);
		result.put("phoneNumber", resultSet.getString(tableAlias + "phone_number"));
		result.put("postalCode", resultSet.getString(tableAlias + "postal_code"));
		result.put("present", isPresent);
		result.put("room", resultSet.getString(tableAlias + "room"));
		result.put("substituteId", bpmSubstituteId);
		result.put("telexNumber", resultSet.getString(tableAlias + "telex_number"));
		result.put("disable", isDisable);
		return result;
	}
}
