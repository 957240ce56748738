/*
 * Runs cast searches, where each row links an actor, a role and a domain through the actor_role
 * table and becomes a WFCastSnapshot. The constructor builds the SELECT column list and the FROM
 * join chain once. searchCasts appends both to each query, adds a WHERE clause built recursively
 * from a WFCastFilter tree and an ORDER BY from the sort list, then runs it on a connection from
 * the session service. Rows are read back through WFSqlActorSearch.getActor, getRole and
 * getDomain. The aliases used in the select builders, the joins and the row readers must all
 * agree.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.search.BPMCastFilter;
import eu.w4.bpm.search.BPMCastSort;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.service.BPMCastSnapshot;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.service.BPMRoleSnapshot;
import eu.w4.bpm.w4suite.WFId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WFSqlCastSearch extends WFSqlSearchManager
{
	/** The sql search */
	private final WFSqlSearch _sqlSearch;
	
	/** The default select, will be copied */
	private StringBuilder _defaultSelect;
	/** The default from, will be copied */
	private StringBuilder _defaultFrom;
	

	/**
	 * Constructor
	 * 
	 * @param sqlSearch the sql search
	 */
	WFSqlCastSearch(final WFSqlSearch sqlSearch)
	{
		super(sqlSearch);
		
		_sqlSearch = sqlSearch;
		// Both builders are filled once here and only read afterwards. searchCasts appends their
		// contents into a new builder, so a search leaves them unchanged.
		_defaultSelect = new StringBuilder();
		_defaultSelect.append("SELECT ");
		createCastSelect(_defaultSelect);
		_defaultFrom = new StringBuilder();
		_defaultFrom.append(" FROM");
		createCastFrom(_defaultFrom);
	}

	

	
	/**
	 * Creates cast clause (put into from clause)
	 * 
	 * @param from From clause
	 */
	private void createCastFrom(final StringBuilder from)
	{
		// The chain starts from actor_role. The three inner joins drop any actor_role row whose
		// actor, role or domain row is missing.
		addTable(from, "actor_role", "AR");
		addTableInnerJoin(from, "actor", "A", "id", "AR", "actor_id");
		addTableInnerJoin(from, "category", "R", "id", "AR", "role_id");
		addTableInnerJoin(from, "domain", "DOM", "id", "AR", "domain_id");
		// Left joins keep rows that have no manager, substitute, upper domain or upper role. Each
		// alias is a main alias plus a suffix: "A"+"MA", "A"+"SU", "DOM"+"UD", "R"+"UR". These
		// match the labels that the select builders and row readers form.
		addTableLeftJoin(from, "actor", "AMA", "id", "A", "manager_id");
		addTableLeftJoin(from, "actor", "ASU", "id", "A", "substitute_id");
		addTableLeftJoin(from, "domain", "DOMUD", "id", "DOM", "upper_domain_id");
		addTableLeftJoin(from, "category", "RUR", "id", "R", "upper_role_id");
	}
	
	
	/**
	 * Creates cast clause (put into select clause)
	 * 
	 * @param select Select clause
	 */
	private void createCastSelect(final StringBuilder select)
	{
		// Actor columns must come first, because createActorSelect adds its first column without a
		// separator. Every role and domain column adds one.
		createActorSelect(select, "A");
		createRoleSelect(select, "R");
		createDomainSelect(select, "DOM");
	}
	
	
	/**
	 * Creates actor columns (put into select clause)
	 * 
	 * @param select Select clause
	 * @param tableAlias the actor table alias
	 */
	void createActorSelect(final StringBuilder select, final String tableAlias)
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
		addColumnForSelect(select, tableAlias + "MA", "name"); // Manager name
		addColumnForSelect(select, tableAlias + "SU", "name"); // Substitute name
	}

	
	/**
	 * Creates role columns (put into select clause)
	 * 
	 * @param select Select clause
	 * @param tableAlias the role table alias
	 */
	void createRoleSelect(final StringBuilder select, final String tableAlias)
	{
		// Every column here takes a separator, so this must be called after a column is already in
		// the SELECT.
		addColumnForSelect(select, tableAlias, "id");
		addColumnForSelect(select, tableAlias, "name");
		addColumnForSelect(select, tableAlias, "description");
		addColumnForSelect(select, tableAlias, "upper_role_id");
		addColumnForSelect(select, tableAlias + "UR", "name"); // Upper role name
	}
	
	
	/**
	 * Creates domain columns (put into select clause)
	 * 
	 * @param select Select clause
	 * @param tableAlias the domain table alias
	 */
	void createDomainSelect(final StringBuilder select, final String tableAlias)
	{
		addColumnForSelect(select, tableAlias, "id");
		addColumnForSelect(select, tableAlias, "name");
		addColumnForSelect(select, tableAlias, "description");
		addColumnForSelect(select, tableAlias, "upper_domain_id");
		addColumnForSelect(select, tableAlias + "UD", "name"); // Upper domain name
	}

	
	/**
	 * Searches for the casts with specified filter
	 * 
	 * @param filter the filter
	 * @param sortList the cast sort list
	 * @exception BPMException Thrown in case of errors
	 * @return the list of casts
	 */
	List<BPMCastSnapshot> searchCasts(final BPMCastFilter filter
		, final List<BPMCastSort> sortList) throws BPMException
	{
		try
		{
			// Retrieve connection
			final WFSessionService sessionService = _sqlSearch.getSessionService();
			final Connection connection = WFSqlSearch.getConnection(sessionService);
			
			try
			{
				// Checked before any query is built. A connection without domain support ends the
				// search with a BPMException.
				final boolean supportsDomains = supportsDomains(connection);
				final WFCastFilter wfFilter = (WFCastFilter)filter; 
				
				if (!supportsDomains)
				{
					throw new BPMException("Domains are not supported. An upgrade may be needed.");
				}
				
				// Query (parameters ...)
				final List<WFSqlParameter> parameters = new ArrayList<WFSqlParameter>();		
				
				// A null filter, or a max size of zero or less, means no limit. For example,
				// getMaxSize() of 0 gives Integer.MAX_VALUE, and 25 gives at most 25 casts.
				final int maxSize;
				if (wfFilter == null)
				{
					maxSize = Integer.MAX_VALUE; 
				}
				else
				{
					final int filterMaxSize = wfFilter.getMaxSize();
					if (filterMaxSize > 0)
					{
						maxSize = filterMaxSize;
					}
					else
					{
						maxSize = Integer.MAX_VALUE;
					}
				}

				// Build selection (WHERE)
				final StringBuilder query = new StringBuilder();
				query.append(_defaultSelect);
				query.append(_defaultFrom);
				
				
				if (filter != null && !(filter instanceof WFCastFilter))
				{
					throw new BPMException("Cannot treat filter, expecting instance of class [" + WFCastFilter.class + "] but was [" + filter.getClass() + "]");
				}
				
				
				if (filter != null)
				{
					// The builder stays empty when the filter has no selections and no OR groups;
					// no WHERE keyword is then added.
					final StringBuilder builder = new StringBuilder();
					appendWhereClause(new ArrayList<WFCastFilter>(), builder, (WFCastFilter)filter);
					if (builder.length() > 0)
					{
						query.append(" WHERE ");
						query.append(builder);
					}
				}
				
				// Layout (ORDER BY)
				if (sortList != null)
				{
					createOrderBy(query, sortList);
				}
				
				// We prepare the casts
				final List<BPMCastSnapshot> casts = new ArrayList<BPMCastSnapshot>();
				_log.debug("Query = " + query.toString());
				// The parameter list is passed empty, because appendWhereClause writes values
				// straight into the SQL text.
				final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
				int numberOfCasts = 0;
				// next() is called before the count test. With maxSize 25, the loop ends once the
				// 25th cast has been added, even if more rows remain.
				while (resultSet.next() && numberOfCasts < maxSize)
				{
					numberOfCasts++;
					
					// We select
					final BPMActorSnapshot actor = WFSqlActorSearch.getActor(resultSet, "A");
					// All three readers work on the same row, using the aliases given to
					// createCastSelect.
					final BPMRoleSnapshot role = getRole(resultSet, "R");
					final BPMDomainSnapshot domain = getDomain(resultSet, "DOM");
	

					// We create the cast
					final WFCastSnapshot cast = new WFCastSnapshot(actor, role, domain);
					casts.add(cast);	
				}
				
				return casts;	
			}
			finally
			{
				// Closing in finally releases the connection even when the query or a row read
				// fails. Any SQLException, including one from close, becomes a BPMException.
				connection.close();
			}
		}
		catch(final SQLException exception)
		{
			throw new BPMException("An SQL exception occurred while performing casts search", exception);
		}
		
		
	}
	
	
	
	/**
	 * Reads a role from the current row by alias labels. For example, "R" reads "Rid", "Rname"
	 * and, when upper_role_id is set, "RURname".
	 */
	static WFRoleSnapshot getRole(final ResultSet resultSet, final String tableAlias) throws SQLException, BPMException
	{
		final int roleId = getIdentifier(resultSet, tableAlias + "id");
		final String roleName = resultSet.getString(tableAlias + "name");
		final String roleDescription = resultSet.getString(tableAlias + "description");
		final WFId bpmRoleId = new WFId(roleId, roleName);
		final int uprRoleId = getIdentifier(resultSet, tableAlias + "upper_role_id");
		
		final WFId uprRoleWFId;
		// wasNull applies to upper_role_id, the last column read, so no other getter may come
		// between.
		if (resultSet.wasNull())
		{
			uprRoleWFId = null;
		}
		else
		{
			uprRoleWFId = new WFId(uprRoleId, resultSet.getString(tableAlias + "UR" + "name"));
		}	
		
		final WFRoleSnapshot roleSnapshot = new WFRoleSnapshot(bpmRoleId, roleName, uprRoleWFId
				, roleDescription);
		
		return roleSnapshot; 
	}
	
	
	/**
	 * Follows the same pattern as getRole, with labels such as "DOMid" and "DOMUDname". A null
	 * upper_domain_id gives a null upper domain.
	 */
	static WFDomainSnapshot getDomain(final ResultSet resultSet, final String tableAlias) throws SQLException, BPMException
	{
		final int domainId = getIdentifier(resultSet, tableAlias + "id");
		final String domainName = resultSet.getString(tableAlias + "name");
		final String domainDescription = resultSet.getString(tableAlias + "description");
		final WFId bpmDomainId = new WFId(domainId, domainName);
		final int uprDomainId = getIdentifier(resultSet, tableAlias + "upper_domain_id");
		
		final WFId uprDomainWFId;
		if (resultSet.wasNull())
		{
			uprDomainWFId = null; 
		}
		else
		{
			uprDomainWFId = new WFId(uprDomainId, resultSet.getString(tableAlias + "UD" + "name"));
		}
		
		final WFDomainSnapshot domainSnapshot = new WFDomainSnapshot(bpmDomainId, domainName, uprDomainWFId
			, domainDescription);

		return domainSnapshot; 
	}
	
	
	
	/**
	 * Creates the ORDER BY clause
	 * 
	 * @param orderBy the clause to fill
	 * @param sortList the sort list
	 */
	private void createOrderBy(final StringBuilder orderBy, final List<BPMCastSort> sortList)
	{
		// A null or empty list adds nothing. Entries are separated by ", " but none follows the
		// last one. For example, actor name then role id gives " ORDER BY ", the sort on A name,
		// ", ", then the sort on R id.
		if (sortList != null && sortList.size() > 0)
		{
			orderBy.append(" ORDER BY ");
			for(int i = 0; i < sortList.size(); i++)
			{
				final BPMCastSort castSort = sortList.get(i);
				// We add the column
				final String columnAlias;
				final String columnName;
				switch(castSort.getSortBy())
				{
					case ACTOR_NAME:
					{
						columnAlias = "A";
						columnName = "name";
						break;
					}
					case ACTOR_ID:
					{
						columnAlias = "A";
						columnName = "id";
						break;
					}
					case DOMAIN_NAME:
					{
						columnAlias = "DOM";
						columnName = "name";
						break;
					}
					case DOMAIN_ID:
					{
						columnAlias = "DOM";
						columnName = "id";
						break;
					}
					case ROLE_NAME:
					{
						columnAlias = "R";
						columnName = "name";
						break;
					}
					case ROLE_ID:
					{
						columnAlias = "R";
						columnName = "id";
						break;
					}
					default:
					{
						// A sort key not handled above stops the search with a BPMVersionException
						// rather than being ignored.
						throw new BPMVersionException("Cast sort by [" + castSort + "] was not understood by server");
					}
				}
				
				// We add the sort
				addSortColumn(orderBy, columnAlias, columnName, castSort.getMode());
				
				if (i < sortList.size() - 1)
				{
					orderBy.append(", ");
				}
			}
		}
	}
	
	
	
	/**
	 * Writes the filter's selections joined by AND, each in parentheses, then its OR groups,
	 * recursing into each member filter. parentFilters holds the chain of ancestors. The test uses
	 * reference identity, so reaching the same object again throws instead of recursing without
	 * end. For example, a selection on actor name x plus one group of two role-id filters 3 and 4
	 * gives (A.name='x') AND (((R.id=3) OR (R.id=4))), with delimiters around each name.
	 */
	private void appendWhereClause(final List<WFCastFilter> parentFilters, final StringBuilder whereClause, final WFCastFilter filter) throws BPMException
	{
		// Reject a filter nested in itself or in one of its children
		for (WFCastFilter parentFilter : parentFilters)
		{
			if (filter == parentFilter)
			{
				throw new BPMException("Cannot have a filter including a parent filter or itself on OR criterion");
			}
		}
		
		
		int cnt = 0;
		for (WFCastSelection castSelection : filter.getSelections())
		{
			cnt++;
			
			// Do we need to put AND ?
			if (cnt != 1)
			{
				whereClause.append(" AND ");
			}
			
			
			long id = 0;
			String str = null;
			
			
			switch(castSelection.getValueType())
			{
				case STRING:
				{
					str = escapeSql(castSelection.getStringValue());
					break;
				}
				case ID:
				{
					
					// A long object id of 0 means the id carries no number. The logical id is then
					// used as a name to match, after escaping.
					final WFId wfId = WFId.toWFId(castSelection.getIdValue());
					
					id = wfId.getLongObjectId();
					if (id == 0)
					{
						final String logicalId = wfId.getLogicalId();
						str = logicalId == null ? null : escapeSql(logicalId);
					}
					
					
					break;
				}
				


				default:
				{
					throw createBPMNotSupportedTypeException(castSelection.getValueType().name(), castSelection.getCriterion().name());
				}
			}
			
			whereClause.append("(");
			
			switch(castSelection.getCriterion())
			{
				case ACTOR:

				{
					// An id above 0 compares the id column. Otherwise the escaped string is put
					// between single quotes and compared with the name column.
					if (id > 0)
					{
						// ID
						whereClause.append(getDelimiter() + "A" + getDelimiter() + "." + getDelimiter() + "id" + getDelimiter() + "=" + id);
					}
					else
					{
						whereClause.append(getDelimiter() + "A" + getDelimiter() + "." + getDelimiter() + "name" + getDelimiter() + "=" + "'" + str + "'");
					}
					break;
				}
					
				case ROLE:

				{
					if (id > 0)
					{
						// ID
						whereClause.append(getDelimiter() + "R" + getDelimiter() + "." + getDelimiter() + "id" + getDelimiter() + "=" + id);
					}
					else
					{
						whereClause.append(getDelimiter() + "R" + getDelimiter() + "." + getDelimiter() + "name" + getDelimiter() + "=" + "'" + str + "'");
					}
					break;
				}
				case DOMAIN:

				{
					if (id > 0)
					{
						// ID
						whereClause.append(getDelimiter() + "DOM" + getDelimiter() + "." + getDelimiter() + "id" + getDelimiter() + "=" + id);
					}
					else
					{
						whereClause.append(getDelimiter() + "DOM" + getDelimiter() + "." + getDelimiter() + "name" + getDelimiter() + "=" + "'" + str + "'");
					}
					break;
				}


				
				
				default:
				{
					throw createBPMNotSupportedTypeException(castSelection.getValueType().name(), castSelection.getCriterion().name());
				}
			}
			
			
			
			whereClause.append(")");
		}
		
		
		
		// We add OR
		if (filter.getOrFilterGroups() != null && filter.getOrFilterGroups().size() >= 1
				&& filter.getSelections() != null && filter.getSelections().size() > 0)
		{
			// Wraps all groups in one parenthesis only when selections come before them. With no
			// selections, the groups start the clause directly.
			whereClause.append(" AND (");
		}
		cnt = 0;
		for (BPMCastFilter[] orFilters : filter.getOrFilterGroups())
		{
			int cnt2 = 0;
			cnt++;
			// Each group gets a new copy of the ancestors plus this filter, so sibling groups do
			// not add to each other's chains.
			final List<WFCastFilter> parents = new ArrayList<WFCastFilter>(parentFilters);
			parents.add(filter);
			// We treat into OR only
			
			if (cnt > 1)
			{
				whereClause.append(" AND ");
			}
			// Keep the OR group together against surrounding ANDs
			if (orFilters.length > 1)
			{
				// A group of one filter needs no parentheses, since that filter's own selections
				// are already parenthesized.
				whereClause.append("(");
			}
			for (BPMCastFilter orFilter : orFilters)
			{
				cnt2++;
				if (orFilter == null)
				{
					throw new NullPointerException("Cannot have a null filter");
				}
				if (!(orFilter instanceof WFCastFilter))
				{
					throw new BPMException("Cannot treat filter, expecting instance of class [" + WFCastFilter.class + "] but was [" + orFilter.getClass() + "]");
				}
				
				if (cnt2 > 1)
				{
					whereClause.append(" OR ");
				}
				
				
				appendWhereClause(parents, whereClause, (WFCastFilter)orFilter);
			}
			if (orFilters.length > 1)
			{
				whereClause.append(")");
			}
		}
		// Closes the parenthesis opened before the groups. The condition must stay identical to
		// the one that opened it, or the SQL becomes unbalanced.
		if (filter.getOrFilterGroups() != null && filter.getOrFilterGroups().size() >= 1
				&& filter.getSelections() != null && filter.getSelections().size() > 0)
		{
			whereClause.append(")");
		}
		
	
		
	}
}
