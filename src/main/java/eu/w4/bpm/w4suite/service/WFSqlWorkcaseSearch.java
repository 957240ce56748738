/*
 * Builds the SQL queries that search workcases and turns the rows into workcase snapshots.
 * searchWorkcases picks the live or archived workcase table, copies a prebuilt SELECT column list,
 * and joins the tables that every row needs. It then turns the filter into a separate "SELECT
 * DISTINCT W.id" subquery and restricts the main query with "W.id IN (...)". The same subquery and
 * its parameter list drive the optional variable and comment lookups, so they cover the same
 * workcases. The initiator and process column fragments are built on first use and kept in two
 * maps shared by all later calls.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMInternalId;
import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.data.DMLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query uses fixed table aliases (W, P, I, RA, RR, WDOM, V<n>, T), and getWorkcase reads
 * result labels built from those aliases, such as Wid and RAname, so the select, join and read
 * code must agree on them.
 */
public final class WFSqlWorkcaseSearch extends WFSqlSearchManager {
	/**
	 * Holds the "SELECT " prefix plus the base columns without domain columns; searchWorkcases
	 * copies it for each call instead of rebuilding it.
	 */
	private final StringBuilder _defaultSelect;
	/**
	 * The same prefix with the two domain columns added, used when the connection reports domain
	 * support.
	 */
	private final StringBuilder _defaultSelectWithDomains;
	/**
	 * Column-list fragments for the INITIATOR and PROCESS attachments, each starting with ", " so
	 * it can be appended after the base columns.
	 */
	private final Map<WFWorkcaseAttachment, StringBuilder> _selectCache;
	/**
	 * FROM fragments that go with _selectCache, stored under the same key and always filled
	 * together with it.
	 */
	private final Map<WFWorkcaseAttachment, StringBuilder> _fromCache;
	private final WFSqlSearch _sqlSearch;

	WFSqlWorkcaseSearch(final WFSqlSearch sqlSearch) {
		super(sqlSearch);

		_sqlSearch = sqlSearch;
		_defaultSelect = new StringBuilder();
		_defaultSelectWithDomains = new StringBuilder();
		_selectCache = new HashMap<>();
		_fromCache = new HashMap<>();

		_defaultSelect.append("SELECT ");

		// The first base column is written without a separator, so the text reads "SELECT W.id,
		// ..." with no leading comma.
		createWorkcaseSelect(false, _defaultSelect);

		_defaultSelectWithDomains.append("SELECT ");

		createWorkcaseSelect(true, _defaultSelectWithDomains);
	}

	/**
	 * Returns at most the filter's maxSize snapshots, in ORDER BY order when sorts are given.
	 * SQLException is wrapped in BPMException. The connection is closed before returning, whether
	 * or not the search succeeds.
	 */
	List<BPMWorkcaseSnapshot> searchWorkcases(
			final WFWorkcaseService workcaseService,
			final BPMSessionId sessionId, final BPMWorkcaseFilter filter,
			final List<BPMWorkcaseSort> sortList) throws BPMException {
		try {
			final WFSessionService sessionService = _sqlSearch.getSessionService();
			final Connection connection = WFSqlSearch.getConnection(sessionService);

			try {
				final boolean supportsDomains = supportsDomains(connection);
				// The filter must be a WFWorkcaseFilter, because the cast has no type check.
				final WFWorkcaseFilter wfFilter = (WFWorkcaseFilter) filter;
				String workcaseTable = null;
				// A null archived flag counts as false, so the live workcase table is searched.
				final boolean isArchived = wfFilter.isSearchOnArchivedWorkcases() != null
						&& wfFilter.isSearchOnArchivedWorkcases();

				if (isArchived) {
					workcaseTable = "online_archived_case";
				} else {
					workcaseTable = "workcase";
				}

				final StringBuilder select;
				final StringBuilder from;
				if (supportsDomains) {
					// The cached default is copied into a new builder, so appending attachment
					// columns below never changes the shared default.
					select = new StringBuilder(_defaultSelectWithDomains);
					from = new StringBuilder();
					from.append(" FROM");
					addTable(from, workcaseTable, "W");
					createFromWithAssociatedTables(true, from);
				} else {
					select = new StringBuilder(_defaultSelect);
					from = new StringBuilder();
					from.append(" FROM");
					addTable(from, workcaseTable, "W");
					createFromWithAssociatedTables(false, from);
				}

				final StringBuilder filterFrom = new StringBuilder();

				filterFrom.append(" FROM");

				addTable(filterFrom, workcaseTable, "W");

				final StringBuilder filterWhere = new StringBuilder();
				// Receives the bind values in the order their placeholders appear in filterWhere.
				// The id subquery is inlined into the main query, the variable search and the
				// comment search, so all of them reuse this one list.
				final List<WFSqlParameter> parameters = new ArrayList<>();
				final List<WFWorkcaseAttachment> attachments = wfFilter.getAttachments();
				// maxSize defaults to Integer.MAX_VALUE when not set
				final int maxSize = wfFilter.getMaxSize() <= 0 ? Integer.MAX_VALUE : wfFilter.getMaxSize();

				createFilterWhere(supportsDomains, filterFrom, filterWhere, parameters, filter);

				final StringBuilder workcaseIdsQuery = new StringBuilder();

				workcaseIdsQuery.append("SELECT DISTINCT ");

				// The subquery returns only distinct workcase ids. Filter joins to variable rows,
				// which can match several times, therefore cannot duplicate workcases in the main
				// result.
				addColumnForSelectWithoutSeparator(workcaseIdsQuery, "W", "id");

				workcaseIdsQuery.append(filterFrom);
				workcaseIdsQuery.append(filterWhere);

				// These calls extend select and from with the actor and process columns read later
				// by getActor(resultSet, "I") and getProcess(resultSet, "P").
				if (attachments.contains(WFWorkcaseAttachment.INITIATOR)) {
					appendSelectWithInitiator(select, from);
				}

				if (attachments.contains(WFWorkcaseAttachment.PROCESS)) {
					appendSelectWithProcess(select, from);
				}

				final StringBuilder query = new StringBuilder();

				query.append(select);
				query.append(from);

				// With no filter condition, no WHERE is written and the query returns every row of
				// the chosen table.
				if (filterWhere.length() > 0) {
					query.append(" WHERE ");

					addInCriterion(query, "W", "id", workcaseIdsQuery.toString());
				}

				createOrderBy(query, sortList);

				// These maps stay null unless fetched below. The switch reads them only for the
				// VARIABLES and COMMENTS attachments, and each of those attachments triggers its
				// fetch.
				Map<Integer, BPMVariableMap> workcasesVariables = null;
				Map<Integer, List<BPMComment>> workcasesComments = null;

				if (attachments.contains(WFWorkcaseAttachment.VARIABLES)
						|| wfFilter.getVariableNames().size() > 0) {

					// One query loads the variables of every matching workcase at once, keyed by
					// workcase id, instead of one query per row.
					workcasesVariables = _sqlSearch.getWorkcaseVariableSearch(

					).performSearchVariables(connection,
							workcaseIdsQuery.toString(), parameters,
							isArchived);
				}

				if (attachments.contains(WFWorkcaseAttachment.COMMENTS)
						|| wfFilter.getVariableNames().size() > 0) {

					workcasesComments = _sqlSearch.getWorkcaseCommentSearch(

					).performSearchComments(connection,
							workcaseIdsQuery.toString(), parameters);
				}

				final List<BPMWorkcaseSnapshot> workcases = new ArrayList<>();
				// The limit is applied while reading rows, not in the SQL. With maxSize 2 and five
				// matching rows, rows one and two are read, then next() moves to row three and the
				// count check ends the loop.
				final ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
				int numberOfWorkcase = 0;
				while (resultSet.next() && numberOfWorkcase<maxSize) {
				    numberOfWorkcase++;
					final int workcaseId = getIdentifier(resultSet, "Wid");
					boolean isVariablesAttachmentRequested = false;
					boolean isCommentsAttachmentRequested = false;
					BPMVariableMap variables = null;
					List<BPMComment> comments = null;
					List<DMLocator> documents = null;
					WFActorSnapshot initiator = null;
					WFProcessSnapshot process = null;

					for (final WFWorkcaseAttachment attachment : attachments) {
						switch (attachment) {
						case VARIABLES:
							isVariablesAttachmentRequested = true;
							// A workcase with no variable rows has no key in the map, so it falls
							// back to the shared empty variable map.
							variables = workcasesVariables.get(workcaseId);

							if (variables == null) {
								variables = BPMVariables.EMPTY_VARIABLE_MAP;
							}
							break;
						case INITIATOR:
							initiator = WFSqlActorSearch.getActor(resultSet, "I");
							break;
						case PROCESS:
							process = WFSqlProcessSearch.getProcess(resultSet, "P");
							break;
						case COMMENTS:
							isCommentsAttachmentRequested = true;
							comments = workcasesComments.get(workcaseId);

							if (comments == null) {
								// A workcase without comments gets a new empty list, not null,
								// once comments were requested.
								comments = new ArrayList<>();
							}
							break;
						case DOCUMENTS:
							// Documents are fetched through the workcase service, with one call
							// per returned workcase.
							documents = workcaseService.getDocuments(
									sessionId, new BPMInternalId(workcaseId));
							break;
						default:
							// Any attachment value not handled here is reported as a version
							// mismatch between client and server.
							throw createBPMVersionException(attachment.name());
						}
					}

					// The two requested flags are passed apart from the values, so the snapshot
					// can tell "not requested" from "requested but empty".
					final WFWorkcaseSnapshot workcase = getWorkcase(
							supportsDomains, resultSet,
							isVariablesAttachmentRequested, variables,
							isCommentsAttachmentRequested, comments,
							documents, initiator, process);

					workcases.add(workcase);
				}

				return workcases;
			} finally {
                connection.close();
			}
		} catch (final SQLException exception) {
			// The SQLException is kept as the cause.
			throw new BPMException(
					"An SQL exception occurred while performing workcases search",
					exception);
		}
	}

	/**
	 * Appends the base columns in the fixed order expected by getWorkcase. The aliases P, I, RA,
	 * RR and WDOM must be joined by createFromWithAssociatedTables with the same domain flag, or
	 * the query refers to unknown aliases.
	 */
	void createWorkcaseSelect(final boolean supportsDomains,
			final StringBuilder select) {
		addColumnForSelectWithoutSeparator(select, "W", "id");
		addColumnForSelect(select, "W", "name");
		addColumnForSelect(select, "W", "state");
		addColumnForSelect(select, "W", "parent_task_id");
		addColumnForSelect(select, "W", "procedure_id");
		addColumnForSelect(select, "P", "name");
		addColumnForSelect(select, "W", "initiator_id");
		addColumnForSelect(select, "I", "name");
		addColumnForSelect(select, "W", "responsible_id");
		addColumnForSelect(select, "RA", "name");
		addColumnForSelect(select, "W", "resp_role_id");
		addColumnForSelect(select, "RR", "name");
		addColumnForSelect(select, "W", "priority");
		addColumnForSelect(select, "W", "creation_date");
		addColumnForSelect(select, "W", "alarm_date");
		addColumnForSelect(select, "W", "overdue_date");
		addColumnForSelect(select, "W", "end_date");

		if (supportsDomains) {
			addColumnForSelect(select, "W", "domain_id");
			addColumnForSelect(select, "WDOM", "name");
		}
	}

	/**
	 * Uses inner joins for procedure, initiator and responsible role, so a workcase row without a
	 * matching row in one of those tables is left out of the main result. Only the responsible
	 * actor uses a left join, so a missing responsible keeps the row with a null RAname.
	 */
	void createFromWithAssociatedTables(final boolean supportsDomains,
			final StringBuilder from) {
		addTableInnerJoin(from, "procedures", "P", "id", "W", "procedure_id");
		addTableInnerJoin(from, "actor", "I", "id", "W", "initiator_id");
		addTableLeftJoin(from, "actor", "RA", "id", "W", "responsible_id");
		addTableInnerJoin(from, "category", "RR", "id", "W", "resp_role_id");

		if (supportsDomains) {
			addTableInnerJoin(from, "domain", "WDOM", "id", "W", "domain_id");
		}
	}

	/**
	 * The first call builds the fragments through the actor search and caches them, and later
	 * calls append the cached text. Both select and from are always extended together.
	 */
	private void appendSelectWithInitiator(final StringBuilder select,
			final StringBuilder from) {
		final StringBuilder initiatorSelect;
		final StringBuilder initiatorFrom;

		if (_selectCache.containsKey(WFWorkcaseAttachment.INITIATOR)) {
			initiatorSelect = _selectCache.get(WFWorkcaseAttachment.INITIATOR);
			initiatorFrom = _fromCache.get(WFWorkcaseAttachment.INITIATOR);
		} else {
			initiatorSelect = new StringBuilder();

			// The leading ", " separates the actor columns from the base columns already in the
			// select.
			initiatorSelect.append(", ");

			initiatorFrom = new StringBuilder();

			_sqlSearch.getActorSearch().createActorSelect(initiatorSelect, initiatorFrom, "I");

			_selectCache.put(WFWorkcaseAttachment.INITIATOR, initiatorSelect);
			_fromCache.put(WFWorkcaseAttachment.INITIATOR, initiatorFrom);
		}

		select.append(initiatorSelect);
		from.append(initiatorFrom);
	}

	private void appendSelectWithProcess(final StringBuilder select,
			final StringBuilder from) {
		final StringBuilder processSelect;
		final StringBuilder processFrom;

		if (_selectCache.containsKey(WFWorkcaseAttachment.PROCESS)) {
			processSelect = _selectCache.get(WFWorkcaseAttachment.PROCESS);
			processFrom = _fromCache.get(WFWorkcaseAttachment.PROCESS);
		} else {
			processSelect = new StringBuilder();

			processSelect.append(", ");

			processFrom = new StringBuilder();

			_sqlSearch.getProcessSearch().createProcessSelect(processSelect, processFrom, "P");

			_selectCache.put(WFWorkcaseAttachment.PROCESS, processSelect);
			_fromCache.put(WFWorkcaseAttachment.PROCESS, processFrom);
		}

		select.append(processSelect);
		from.append(processFrom);
	}

	/**
	 * Does nothing for a null or empty list. Otherwise each sort adds one column with its mode,
	 * with ", " between sorts. For example [PRIORITY, NAME] gives " ORDER BY " + W.priority + ", "
	 * + W.name. Each older BY_ value and its newer counterpart map to the same column.
	 */
	private void createOrderBy(final StringBuilder orderBy,
			final List<BPMWorkcaseSort> sortList) {
		if (sortList != null && sortList.size() > 0) {
			orderBy.append(" ORDER BY ");

			for (int i = 0; i < sortList.size(); i++) {
				final BPMWorkcaseSort workcaseSort = sortList.get(i);
				final String columnAlias;
				final String columnName;

				switch (workcaseSort.getSortBy()) {
				case BY_ALARM_DATE:
				case ALARM_DATE:
					columnAlias = "W";
					columnName = "alarm_date";
					break;
				case BY_CREATION_DATE:
				case CREATION_DATE:
					columnAlias = "W";
					columnName = "creation_date";
					break;
				case BY_END_DATE:
				case END_DATE:
					columnAlias = "W";
					columnName = "end_date";
					break;
				case BY_INITIATOR:
				case INITIATOR:
					// Sorting by initiator, procedure, role or responsible uses the name columns
					// of the tables joined in the main FROM, not the ids.
					columnAlias = "I";
					columnName = "name";
					break;
				case BY_NAME:
				case NAME:
					columnAlias = "W";
					columnName = "name";
					break;
				case BY_OVERDUE_DATE:
				case OVERDUE_DATE:
					columnAlias = "W";
					columnName = "overdue_date";
					break;
				case BY_PRIORITY:
				case PRIORITY:
					columnAlias = "W";
					columnName = "priority";
					break;
				case BY_PROCEDURE:
				case PROCESS:
					columnAlias = "P";
					columnName = "name";
					break;
				case BY_RESP_ROLE:
				case RESPONSIBLE_ROLE:
					columnAlias = "RR";
					columnName = "name";
					break;
				case BY_RESPONSIBLE:
				case RESPONSIBLE_ACTOR:
					columnAlias = "RA";
					columnName = "name";
					break;
				case BY_STATE:
				case STATE:
					columnAlias = "W";
					columnName = "state";
					break;
				default:
					// A sort key without a case here is rejected as not understood by the server.
					throw new BPMVersionException("Workcase sort by ["
							+ workcaseSort + "] was not understood by server");
				}

				addSortColumn(orderBy, columnAlias, columnName,
						workcaseSort.getMode());

				if (i < sortList.size() - 1) {
					orderBy.append(", ");
				}
			}
		}
	}

	/**
	 * A null filter leaves where empty, and searchWorkcases then writes no WHERE at all.
	 */
	private void createFilterWhere(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final BPMWorkcaseFilter filter) throws BPMException {
		if (filter != null) {
			final WFWorkcaseFilter wfFilter = (WFWorkcaseFilter) filter;
			final List<WFWorkcaseSelection> selections = wfFilter.getSelections();

			// " WHERE " is written first when there are top-level selections. When there are only
			// OR groups, it is inserted before the parenthesised block that createFilter writes.
			if (selections.size() > 0) {
				where.append(" WHERE ");
			}

			createFilter(supportsDomains, from, where, parameters, wfFilter, 0);

			// Example: no selections and one OR group leave where as "(...)", which becomes "
			// WHERE (...)" here.
			if (selections.size() == 0 && where.length() > 0) {
				where.insert(0, " WHERE ");
			}
		}
	}

	/**
	 * Joins the filter's selections with AND, then adds its OR part as " AND (...)", or as "(...)"
	 * alone when there are no selections. It returns an alias counter that callers pass into
	 * nested filters, so each nested filter starts its "V" numbering at or above every number
	 * already used.
	 */
	private int createFilter(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final WFWorkcaseFilter wfFilter,
			final int previousNumberOfVariableAliases) throws BPMException {
		int totalNumberOfVariableAliases = previousNumberOfVariableAliases;
		final List<WFWorkcaseSelection> selections = wfFilter.getSelections();
		// Carries the alias returned by the previous selection. manageSelection returns an alias
		// only for a VARIABLE_NAME that added a new join, so a VARIABLE_VALUE must come directly
		// after its VARIABLE_NAME.
		String variableTableAlias = null;
		final Map<String, String> variableTableAliases = new HashMap<>();
		boolean shouldAddDelimiter = false;
		final boolean isArchived = wfFilter.isSearchOnArchivedWorkcases() != null && wfFilter.isSearchOnArchivedWorkcases();

		for (int ii = 0; ii < selections.size(); ii++) {
			final WFWorkcaseSelection selection = selections.get(ii);

			// Selections without a criterion are skipped and add no " AND ".
			if (selection.getCriterion() != null) {
				if (shouldAddDelimiter) {
					where.append(" AND ");
				}

				// Inside this call, new aliases are numbered from the fixed start value plus the
				// number of names seen so far, so they are unique within the call.
				variableTableAlias = manageSelection(supportsDomains, from, where, parameters, selection, variableTableAliases, totalNumberOfVariableAliases, variableTableAlias, isArchived);

				// The map's running size is added after every selection, so the counter can grow
				// faster than the number of aliases. From 0, with variable "a", then a value, then
				// variable "b", the aliases are V0 and V1 and the counter ends at 4. This only
				// needs to exceed every number used.
				totalNumberOfVariableAliases += variableTableAliases.size();
				shouldAddDelimiter = true;
			}
		}

		// The OR part is built apart so it is wrapped and appended only when it is non-empty. Its
		// parameters are added after the selection parameters, matching the order of the
		// placeholders in the text.
		final StringBuilder fromTmp = new StringBuilder();
		final StringBuilder whereTmp = new StringBuilder();
		final List<WFSqlParameter> parametersTmp = new ArrayList<>();

		totalNumberOfVariableAliases = goThroughOrFilters(supportsDomains, fromTmp, whereTmp, parametersTmp, wfFilter, totalNumberOfVariableAliases);

		if (whereTmp.length() > 0) {
			if (selections.size() > 0) {
				where.append(" AND (");
			} else {
				where.append("(");
			}

			where.append(whereTmp);
			where.append(")");

			from.append(fromTmp);
			parameters.addAll(parametersTmp);
		}

		return totalNumberOfVariableAliases;
	}

	/**
	 * Builds one alternative by recursion into createFilter. A non-empty result is written as
	 * "(...) OR " and leaves the trailing " OR " for the caller to trim. An empty sub-filter adds
	 * nothing, so no stray OR is written for it.
	 */
	private int appendOrFilter(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final WFWorkcaseFilter wfFilter, final int previousNumberOfVariableAliases)
					throws BPMException {
		final StringBuilder fromTmp = new StringBuilder();
		final StringBuilder whereTmp = new StringBuilder();
		final List<WFSqlParameter> parametersTmp = new ArrayList<>();
		final int totalNumberOfVariableAliases = createFilter(supportsDomains, fromTmp, whereTmp, parametersTmp, wfFilter, previousNumberOfVariableAliases);

		if (whereTmp.length() > 0) {
			from.append(fromTmp);
			where.append("(");
			where.append(whereTmp);
			where.append(") OR ");

			parameters.addAll(parametersTmp);
		}

		return totalNumberOfVariableAliases;
	}

	/**
	 * Used only when the filter has no OR groups: each filter in this list becomes one alternative
	 * of a single OR chain.
	 */
	private int goThroughNotWorkingOrFilters(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final WFWorkcaseFilter wfFilter, final int previousNumberOfVariableAliases)
					throws BPMException {
		int totalNumberOfVariableAliases = previousNumberOfVariableAliases;
		final List<WFWorkcaseFilter> orWorkcaseFilters = wfFilter.getNotWorkingOrWorkcaseFilters();

		if (orWorkcaseFilters != null && orWorkcaseFilters.size() > 0) {
			for (int i = 0; i < orWorkcaseFilters.size(); i++) {
				final WFWorkcaseFilter orWorkcaseFilter = orWorkcaseFilters.get(i);

				totalNumberOfVariableAliases = appendOrFilter(supportsDomains, from, where, parameters, orWorkcaseFilter, totalNumberOfVariableAliases);
			}

			// The where builder passed in starts empty, so any text here means at least one
			// alternative was written, and its last 4 characters are the " OR " that needs
			// removing.
			if (where.length() > 0) {
				where.setLength(where.length() - 4); // removes " OR "
			}
		}

		return totalNumberOfVariableAliases;
	}

	/**
	 * Each OR group becomes a parenthesised OR chain, and the groups are joined with AND. Groups
	 * [[f1, f2], [f3]] give "((f1) OR (f2)) AND ((f3))". Null or empty groups are skipped.
	 */
	private int goThroughOrFilters(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final WFWorkcaseFilter wfFilter, final int previousNumberOfVariableAliases)
					throws BPMException {
		int totalNumberOfVariableAliases = previousNumberOfVariableAliases;

		if (wfFilter.getOrFilterGroups() != null && wfFilter.getOrFilterGroups().size() > 0) {
			for (final BPMWorkcaseFilter[] orFilters : wfFilter.getOrFilterGroups()) {
				if (orFilters != null && orFilters.length > 0) {
					where.append("(");

					for (final BPMWorkcaseFilter orFilter : orFilters) {
						if (orFilter == null) {
							// A null entry inside a group is rejected at once, before any text for
							// it is written.
							throw new NullPointerException("Cannot have a null filter");
						} else if (!(orFilter instanceof WFWorkcaseFilter)) {
							// Only WFWorkcaseFilter instances can be turned into SQL, so any other
							// filter class is refused.
							throw new BPMException("Cannot treat filter"
									+ ", expecting instance of class ["
									+ WFWorkcaseFilter.class + "] but was ["
									+ orFilter.getClass() + "]");
						}

						totalNumberOfVariableAliases = appendOrFilter(supportsDomains, from, where, parameters, (WFWorkcaseFilter) orFilter, totalNumberOfVariableAliases);
					}

					if (where.length() > 0) {						
						where.setLength(where.length() - 4); // removes " OR "
					}
					
					where.append(") AND ");
				}
			}
			
			where.setLength(where.length() - 5); // removes " AND "
		} else {
			// Without OR groups, the list read by goThroughNotWorkingOrFilters is used instead.
			totalNumberOfVariableAliases = goThroughNotWorkingOrFilters(supportsDomains, from, where, parameters,
					wfFilter, totalNumberOfVariableAliases);
		}

		return totalNumberOfVariableAliases;
	}

	/**
	 * Appends one criterion to where and its bind values to parameters in placeholder order, and
	 * may add joins to from. It returns the alias created by a new VARIABLE_NAME, and returns null
	 * in every other case.
	 */
	private String manageSelection(final boolean supportsDomains, final StringBuilder from,
			final StringBuilder where, final List<WFSqlParameter> parameters,
			final WFWorkcaseSelection selection, final Map<String, String> variableTableAliases,
			final int previousNumberOfVariableAliases, String variableTableAlias,
			final boolean isArchived) throws BPMException {
		String currentVariableTableAlias = null;
		WFSqlParameter parameter;

		// Each criterion accepts only the value types listed under it. Any other type raises a
		// not-supported exception naming the type and the criterion.
		switch (selection.getCriterion()) {
		case CREATION_DATE:
			switch (selection.getValueType()) {
			case DATE:
				addCriterion(where, "W", "creation_date", selection.getOperator());

				parameter = new WFSqlParameter(selection.getDateValue());

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case END_DATE:
			switch (selection.getValueType()) {
			case DATE:
				addCriterion(where, "W", "end_date", selection.getOperator());

				parameter = new WFSqlParameter(selection.getDateValue());

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case ALARM_DATE:
			switch (selection.getValueType()) {
			case DATE:
				addCriterion(where, "W", "alarm_date", selection.getOperator());

				parameter = new WFSqlParameter(selection.getDateValue());

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case OVERDUE_DATE:
			switch (selection.getValueType()) {
			case DATE:
				addCriterion(where, "W", "overdue_date", selection.getOperator());

				parameter = new WFSqlParameter(selection.getDateValue());

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case INITIATOR:
			switch (selection.getValueType()) {
			case STRING:
				// Matching by initiator name needs the actor table in the filter FROM, whereas
				// matching by id compares W.initiator_id directly.
				addTableInnerJoin(from, "actor", "I", "id", "W", "initiator_id");
				addCriterion(where, "I", "name", selection.getOperator());

				parameter = new WFSqlParameter(selection.getStringValue());

				parameters.add(parameter);
				break;
			case ID:
				addCriterion(where, "W", "initiator_id", selection.getOperator());

				parameter = new WFSqlParameter(WFId.getLongObjectId(selection.getIdValue()));

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case PARTICIPANT:
			// Participants live in the task table, so this builds "SELECT DISTINCT T.workcase_id
			// FROM task WHERE ...", or the archived task table when archived workcases are
			// searched, and matches W.id against it.
			final StringBuilder subQuery = new StringBuilder("SELECT DISTINCT ");

			addColumnForSelectWithoutSeparator(subQuery, "T", "workcase_id");

			subQuery.append(" FROM");

			if (isArchived) {
				addTable(subQuery, "online_archived_task", "T");
			} else {
				addTable(subQuery, "task", "T");
			}

			subQuery.append(" WHERE ");

			switch (selection.getValueType()) {
			case STRING:
				addCriterion(subQuery, "T", "actor_name",
						selection.getOperator());

				parameter = new WFSqlParameter(selection.getStringValue());

				parameters.add(parameter);
				break;
			case ID:
				final WFId wfId = WFId.toWFId(selection.getIdValue());
				final long id = wfId.getLongObjectId();

				// An id with a positive object part is matched on T.actor_id. Otherwise the id's
				// logical part is matched against T.actor_name.
				if (id > 0) {
					addCriterion(subQuery, "T", "actor_id", selection.getOperator());

					parameter = new WFSqlParameter(id);
				} else {
					addCriterion(subQuery, "T", "actor_name", selection.getOperator());

					parameter = new WFSqlParameter(wfId.getLogicalId());
				}

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			addInCriterion(where, "W", "id", subQuery.toString());
			break;
		case PROCEDURE:
			// The procedures join is added before the value type is checked, so it is written even
			// when the type is then rejected.
			addTableInnerJoin(from, "procedures", "P", "id", "W", "procedure_id");

			switch (selection.getValueType()) {
			case STRING:
				addStringCriterion(where, "P", "name", selection.getOperator(), parameters, selection.getStringValue());
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case STATE:
			switch (selection.getValueType()) {
			case STATE:
				addCriterion(where, "W", "state", selection.getOperator());

				// The API state is turned into the stored state code before binding.
				parameter = new WFSqlParameter(WFClientSideHelper.toTWFstate(selection.getStateValue()));

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case VARIABLE_NAME:
			switch (selection.getValueType()) {
			case STRING:
				final String variableName = selection.getStringValue();

				// A name already seen in this filter adds no join and no criterion, and returns
				// null. Example: with a start value of 2 and no names yet, the first name joins
				// its variable table as V2 on V2.tcid = W.id.
				if (!variableTableAliases.containsKey(variableName)) {
					final int id = previousNumberOfVariableAliases + variableTableAliases.size();

					currentVariableTableAlias = "V" + id;

					variableTableAliases.put(variableName, currentVariableTableAlias);

					if (isArchived) {
						// Variable tables are left-joined, one alias per distinct name. The
						// criterion on V<n>.variable then keeps only the rows for that name.
						addTableLeftJoin(from, "online_archived_case_var", currentVariableTableAlias, "tcid", "W", "id");
					} else {
						addTableLeftJoin(from, "case_variable", currentVariableTableAlias, "tcid", "W", "id");
					}

					addCriterion(where, currentVariableTableAlias, "variable", selection.getOperator());

					parameter = new WFSqlParameter(variableName);

					parameters.add(parameter);
				}

				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case VARIABLE_VALUE:
			if (variableTableAlias == null) {
				throw new BPMRuntimeException("Variable value canot be related to a variable");
			}

			// The value is checked on the alias of the preceding variable name. Its type code is
			// then added as " AND <alias>.type = ?", and that code is bound after the value
			// parameters to match the placeholder order.
			currentVariableTableAlias = variableTableAlias;

			final WFSqlParameter typeParameter;

			switch (selection.getValueType()) {
			case DATE:
				typeParameter = new WFSqlParameter(2);

				final SimpleDateFormat sdf = new SimpleDateFormat(
						WFSqlVariableSearch.VARIABLE_DATE_FORMAT);
				final Date dateValue = selection.getDateValue();
				// The date is formatted with the variable date format and compared as text against
				// the value column.
				final String stringValue = sdf.format(dateValue);

				addCriterion(where, currentVariableTableAlias, "value", selection.getOperator());

				parameter = new WFSqlParameter(stringValue);

				parameters.add(parameter);
				break;
			case STRING:
				typeParameter = new WFSqlParameter(3);

				addStringCriterion(where, currentVariableTableAlias, "value", selection.getOperator(), parameters, selection.getStringValue());
				break;
			case INTEGER:
				typeParameter = new WFSqlParameter(1);

				final int intValue = selection.getIntValue();

				// Integer values are written by the variable search, which adds its own criterion
				// text and parameters to where and parameters.
				_sqlSearch.getVariableSearch().addVariableIntValueCriterion(where, parameters, currentVariableTableAlias, selection.getOperator(), intValue);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			where.append(" AND ");

			addCriterion(where, currentVariableTableAlias, "type", BPMFilterOperator.EQUAL);

			parameters.add(typeParameter);
			break;
		case NAME:
			switch (selection.getValueType()) {
			case STRING:
				addStringCriterion(where, "W", "name", selection.getOperator(), parameters, selection.getStringValue());
				break;
			case ID:
				final WFId wfId = WFId.toWFId(selection.getIdValue());
				final long id = wfId.getLongObjectId();

				// A positive object id is matched against W.id. Otherwise the logical id is
				// matched against the workcase name.
				if (id > 0) {
					addCriterion(where, "W", "id", selection.getOperator());

					parameter = new WFSqlParameter(id);
				} else {
					addCriterion(where, "W", "name", selection.getOperator());

					parameter = new WFSqlParameter(wfId.getLogicalId());
				}

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		case DOMAIN:
			// Domain criteria are rejected when the database does not support domains, before any
			// text is written.
			checkDomainsAreSupported(supportsDomains);

			switch (selection.getValueType()) {
			case STRING:
				addStringCriterion(where, "WDOM", "name", selection.getOperator(), parameters, selection.getStringValue());
				break;
			case ID:
				final WFId wfId = WFId.toWFId(selection.getIdValue());
				final long id = wfId.getLongObjectId();

				if (id > 0) {
					addCriterion(where, "W", "domain_id", selection.getOperator());

					parameter = new WFSqlParameter(id);
				} else {
					addCriterion(where, "WDOM", "name", selection.getOperator());

					parameter = new WFSqlParameter(wfId.getLogicalId());
				}

				parameters.add(parameter);
				break;
			default:
				throw createBPMNotSupportedTypeException(selection.getValueType().name(), selection.getCriterion().name());
			}

			break;
		default:
			throw createBPMVersionException(selection.getCriterion().name());
		}

		return currentVariableTableAlias;
	}

	/**
	 * Reads one row by label and builds the snapshot. Each wasNull() check must come straight
	 * after its getIdentifier call, because wasNull reports only the last column read. Reading the
	 * matching name first would change what the check sees.
	 */
	static WFWorkcaseSnapshot getWorkcase(final boolean supportsDomains, final ResultSet resultSet,
			final boolean isVariablesAttachmentRequested,
			final BPMVariableMap workcaseVariables,
			final boolean isCommentsAttachmentRequested,
			final List<BPMComment> workcaseComments,
			final List<DMLocator> workcaseDocuments,
			final WFActorSnapshot initiatorSnapshot,
			final WFProcessSnapshot processSnapshot) throws SQLException {
		final int id = getIdentifier(resultSet, "Wid");
		final String label = resultSet.getString("Wname");
		final WFId bpmId = new WFId(id, label);
		final short workcaseState = resultSet.getShort("Wstate");
		final int parentTaskId = getIdentifier(resultSet, "Wparent_task_id");
		final WFId bpmParentTaskId;

		if (resultSet.wasNull()) {
			bpmParentTaskId = null;
		} else {
			// A parent task id carries only the number, with an empty label.
			bpmParentTaskId = new WFId(parentTaskId, "");
		}

		final int processId = getIdentifier(resultSet, "Wprocedure_id");
		final String processName = resultSet.getString("Pname");
		final WFId bpmProcessId = new WFId(processId, processName);
		final int initiatorId = getIdentifier(resultSet, "Winitiator_id");
		final WFId bpmInitiatorId;

		// A null initiator, responsible or role id gives a null WFId, and its name column is then
		// not read.
		if (resultSet.wasNull()) {
			bpmInitiatorId = null;
		} else {
			final String initiatorName = resultSet.getString("Iname");

			bpmInitiatorId = new WFId(initiatorId, initiatorName);
		}

		final int responsibleId = getIdentifier(resultSet, "Wresponsible_id");
		final WFId bpmResponsibleId;

		if (resultSet.wasNull()) {
			bpmResponsibleId = null;
		} else {
			final String responsibleName = resultSet.getString("RAname");

			bpmResponsibleId = new WFId(responsibleId, responsibleName);
		}

		final int responsibleRoleId = getIdentifier(resultSet, "Wresp_role_id");
		final WFId bpmResponsibleRoleId;

		if (resultSet.wasNull()) {
			bpmResponsibleRoleId = null;
		} else {
			final String responsibleRoleName = resultSet.getString("RRname");

			bpmResponsibleRoleId = new WFId(responsibleRoleId, responsibleRoleName);
		}

		final WFId bpmDomainId;

		// Domain columns exist only in the domain-aware select, so they are read only when the
		// same flag is set.
		if (supportsDomains) {
			final int domainId = getIdentifier(resultSet, "Wdomain_id");
			final String domainName = resultSet.getString("WDOMname");

			bpmDomainId = new WFId(domainId, domainName);
		} else {
			bpmDomainId = null;
		}

		final int priority = resultSet.getInt("Wpriority");
		final Timestamp creationTimestamp = resultSet.getTimestamp("Wcreation_date");
		final Timestamp alarmTimestamp = resultSet.getTimestamp("Walarm_date");
		final Timestamp overdueTimestamp = resultSet.getTimestamp("Woverdue_date");
		final Timestamp endTimestamp = resultSet.getTimestamp("Wend_date");

		// The archived flag comes from the stored state code, not from which table was searched.
		return new WFWorkcaseSnapshot(bpmId, label,
				WFClientSideHelper.toBPMState(workcaseState),
				WFClientSideHelper.isArchived(workcaseState),
				bpmParentTaskId, bpmProcessId, bpmInitiatorId,
				bpmResponsibleId, bpmResponsibleRoleId, bpmDomainId, priority,
				getDate(creationTimestamp), getDate(alarmTimestamp),
				getDate(overdueTimestamp), getDate(endTimestamp),
				isVariablesAttachmentRequested, workcaseVariables,
				isCommentsAttachmentRequested, workcaseComments,
				workcaseDocuments, initiatorSnapshot, null,
				processSnapshot);
	}
}
