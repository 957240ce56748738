/*
 * Builds and runs SQL queries that find tasks, either as full task snapshots or as grouped counts
 * returned in a data table, using the helpers inherited from WFSqlSearchManager. A filter becomes
 * a WHERE fragment plus extra joins through createFilterWhere, createFilter, the OR-group walkers
 * and manageSelection. These all append to shared string builders and to one ordered parameter
 * list, whose order must match the order of the "?" marks they write. searchTasks wraps that
 * fragment in a task-id subquery, prefetches task and workcase variables with the same parameters,
 * and turns each row into a WFTaskSnapshot; when a sort names a variable, it sorts and truncates
 * in memory instead. countTasks uses buildCountTaskQuery, where a builder context records which
 * joined views the requested fields need before the joins are written. Column and join fragments
 * are prepared once or cached per instance.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.dataset.implementation.FieldDescriptorFactoryImpl;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMSearchFilterNotSupportedException;
import eu.w4.bpm.search.BPMSort;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.implementation.BuiltInTaskComparableField;
import eu.w4.bpm.service.implementation.TaskComparableField;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.common.dataset.DataRow;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptor;
import eu.w4.common.dataset.FieldDescriptorFactory;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.implementation.DataFactoryImpl;
import eu.w4.common.dataset.sql.SQLQuery;
import eu.w4.common.dataset.sql.TableFieldDescriptor;
import eu.w4.util.collection.CollectionHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link WFSqlSearchManager} specialization for task search.
 */
@SuppressWarnings("deprecation")
public final class WFSqlTaskSearch extends WFSqlSearchManager {
	/**
	 * Marker column name recognised inside a raw where clause. Each occurrence with an operator
	 * and a quoted literal is rewritten by createFilter into a bound comparison on T.proc_name.
	 */
	private static final String WHERE_CLAUSE__CRIT_PROCEDURE = "WF_CRIT_PROCEDURE";
	/**
	 * LIKE pattern joined on category names when pool criteria reach roles through role_hierarchy.
	 * The count query's assignee view writes the same literal inline.
	 */
	private static final String DYN_ROLE_PATTERN = "'__dynrole_%'";
	/**
	 * Non-capturing alternatives for the comparison operators accepted after the marker. The whole
	 * set is wrapped in the operator capture group of _critProcedurePattern.
	 */
	private static final String SQL_OPERATOR_REGEX = "(?:=)|(?:<>)|(?:!=)|(?:<=)|(?:>=)|(?:<)|(?:>)";
	/**
	 * Capture group numbers in _critProcedurePattern: group 1 holds the operator, and group 2
	 * holds the quoted value, which still carries its doubled quotes.
	 */
	private static final int CRIT_PROCEDURE_PATTERN_OPERATOR_GROUP = 1;
	private static final int CRIT_PROCEDURE_PATTERN_VALUE_GROUP = 2;
	/**
	 * Join condition on T.actor_id. In the assignee-view path it is appended after the criterion
	 * for plain pools; otherwise it is attached to the left joins on category PR and
	 * role_hierarchy DYNRH. One static instance is reused by every query.
	 */
	private static final WFSqlSearchManager.Join TASK_IN_POOL_CONDITION = new WFSqlSearchManager.Join("T", "actor_id", true, false, false, null, null, null, null);
	/**
	 * Values returned by createOrderBy. A true result means at least one sort key could not be
	 * written into ORDER BY, so searchTasks must read every row and sort in memory.
	 */
	static final boolean MEMORY_SORT_IS_NOT_USED = false;
	static final boolean MEMORY_SORT_IS_USED = true;
	/**
	 * Descriptor factory for task fields. Its count descriptor marks the count(*) column in
	 * grouped counts.
	 */
	static final FieldDescriptorFactory<TaskFieldDescriptor> TASK_FIELD_DESCRIPTOR_FACTORY//
	= FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class);
	/**
	 * Compared with equals in buildCountTaskQuery, getTableAlias and getColumnAlias. It gets no
	 * table alias, it is never put in GROUP BY, and it must be selected whenever it appears in a
	 * group list.
	 */
	static final TaskFieldDescriptor TASK_COUNT_FIELD//
	= TASK_FIELD_DESCRIPTOR_FACTORY.getCountFieldDescriptor();
	/**
	 * SELECT list holding every base task column except the domain columns, built once in the
	 * constructor. buildSearchTaskQuery copies it into a new builder for each query, so this
	 * shared instance is only read.
	 */
	private StringBuilder _defaultSelect;
	/**
	 * Same list plus T.domain_id and TDOM.name. buildSearchTaskQuery chooses it when the
	 * connection supports domains.
	 */
	private StringBuilder _defaultSelectWithDomains;
	/**
	 * Column fragments keyed by attachment (TASK_METRICS, WORKCASE), built on first use. The map
	 * is wrapped with Collections.synchronizedMap, so each single get or put is atomic across
	 * threads that share this instance.
	 */
	private Map<WFTaskAttachment, StringBuilder> _selectCache;
	/**
	 * Join fragments keyed by attachment. Only the non-archived workcase joins are stored here;
	 * the archived ones are rebuilt on every call.
	 */
	private Map<WFTaskAttachment, StringBuilder> _fromCache;
	/**
	 * Matches "(WF_CRIT_PROCEDURE op 'value')" with optional spaces around the operator. Inside
	 * the value a quote is written as two quotes, which the group (?:[^']|'')* allows. For
	 * "(WF_CRIT_PROCEDURE <> 'A''B')", group 1 is "<>" and group 2 is "A''B".
	 */
	private static Pattern _critProcedurePattern = Pattern.compile("\\(" + WHERE_CLAUSE__CRIT_PROCEDURE + "\\s*(" + SQL_OPERATOR_REGEX + ")\\s*'((?:[^']|'')*)'\\)");
	/**
	 * Parent search manager. It gives access to the session service and to the sibling searches
	 * for workcases, actors and variables.
	 */
	private final WFSqlSearch _sqlSearch;

	/**
	 * Creates a new {@link WFSqlTaskSearch} manager.
	 * 
	 * @param sqlSearch
	 *            The parent {@link WFSqlSearch} manager. Cannot be <code>null</code>.
	 * @throws NullPointerException
	 *             if the given {@link WFSqlSearch} manager is <code>null</code>.
	 */
	WFSqlTaskSearch(final WFSqlSearch sqlSearch) {
		super(sqlSearch);
		this._sqlSearch = sqlSearch;
		this._defaultSelect = new StringBuilder();
		this._defaultSelectWithDomains = new StringBuilder();
		this._selectCache = Collections.synchronizedMap(new HashMap<WFTaskAttachment, StringBuilder>());
		this._fromCache = Collections.synchronizedMap(new HashMap<WFTaskAttachment, StringBuilder>());
		// Both default SELECT lists are prebuilt here, so every later query only copies them.
		createTaskSelect(false, this._defaultSelect);
		createTaskSelect(true, this._defaultSelectWithDomains);
	}

	/**
	 * Appends the base task columns under the aliases T, R, N and SW; the first column has no
	 * separator and each later one gets one. getTask reads the columns back by alias plus column
	 * name, for example "T","id" as "Tid" and "R","name" as "Rname", so any column added or
	 * renamed here must be mirrored there.
	 */
	private void createTaskSelect(final boolean supportsDomains, final StringBuilder select) {
		select.append("SELECT ");
		addColumnForSelectWithoutSeparator(select, "T", "id");
		addColumnForSelect(select, "T", "state");
		addColumnForSelect(select, "T", "actor_id");
		addColumnForSelect(select, "T", "actor_name");
		addColumnForSelect(select, "T", "role_id");
		addColumnForSelect(select, "R", "name");
		addColumnForSelect(select, "T", "workcase_id");
		addColumnForSelect(select, "T", "case_name");
		addColumnForSelect(select, "T", "node_id");
		addColumnForSelect(select, "N", "name");
		addColumnForSelect(select, "T", "type");
		addColumnForSelect(select, "T", "sp_activity_id");
		addColumnForSelect(select, "T", "sp_activity_name");
		addColumnForSelect(select, "SW", "id");
		addColumnForSelect(select, "SW", "name");
		addColumnForSelect(select, "T", "procedure_id");
		addColumnForSelect(select, "T", "proc_name");
		addColumnForSelect(select, "T", "creation_date");
		addColumnForSelect(select, "T", "alarm_date");
		addColumnForSelect(select, "T", "overdue_date");
		addColumnForSelect(select, "T", "priority");
		addColumnForSelect(select, "T", "out_value");
		// Domain columns are added only when the schema has domains; the FROM part must then join
		// TDOM as well.
		if (supportsDomains) {
			addColumnForSelect(select, "T", "domain_id");
			addColumnForSelect(select, "TDOM", "name");
		}
	}

	/**
	 * Appends the joins the base SELECT list depends on: node N is an inner join, while role R and
	 * sub-workcase SW are left joins. The sub-workcase row is found through its parent_task_id
	 * pointing at the task, and it is read from the archived case table when archived tasks are
	 * searched.
	 */
	void createFromWithAssociatedTables(final boolean supportsDomains, final StringBuilder from, final boolean isArchived) {
		addTableInnerJoin(from, "node", "N", "id", "T", "node_id");
		addTableLeftJoin(from, "category", "R", "id", "T", "role_id");
		if (isArchived) {
			addTableLeftJoin(from, "online_archived_case", "SW", "parent_task_id", "T", "id");
		} else {
			addTableLeftJoin(from, "workcase", "SW", "parent_task_id", "T", "id");
		}
		// buildSearchTaskQuery passes false here and joins TDOM itself after the attachment joins.
		if (supportsDomains) {
			addTableLeftJoin(from, "domain", "TDOM", "id", "T", "domain_id");
		}
	}

	/**
	 * Searches all the tasks corresponding to the given filter.
	 * 
	 * @param filter
	 *            The filter to apply. Cannot be <code>null</code>.
	 * @param sortList
	 *            The list of criteria used to sort tasks. Can be <code>null</code>.
	 * @return A list of sorted task snapshots. Cannot be <code>null</code> but may be empty.
	 * @throws BPMException
	 *             if an error occurred during search.
	 */
	List<BPMTaskSnapshot> searchTasks(final BPMTaskFilter filter, final List<BPMTaskSort> sortList) throws BPMException {
		try {
			final WFSessionService sessionService = this._sqlSearch.getSessionService();
			// The connection is closed in the finally block below, after the result set has been
			// read completely and the snapshots have been built.
			final Connection connection = WFSqlSearch.getConnection(sessionService);
			try {
				final boolean supportsDomains = supportsDomains(connection);
				// A null filter becomes an empty WFTaskFilter; any other filter must be a
				// WFTaskFilter, or the cast in toWFTaskFilter fails.
				final WFTaskFilter wfFilter = toWFTaskFilter(filter);
				final List<WFTaskAttachment> attachments = wfFilter.getAttachments();
				final StringBuilder queryBuilder = new StringBuilder();
				final StringBuilder taskIdsQuery = new StringBuilder();
				final StringBuilder workcaseIdsQuery = new StringBuilder();
				final List<WFSqlParameter> parameters = new ArrayList<WFSqlParameter>();
				// The three builders and the parameter list are filled in one pass. The id
				// subqueries and the main query reuse the same parameter list, because each one
				// embeds the same filter WHERE fragment with the same "?" marks.
				final boolean shouldUseMemorySort = buildSearchTaskQuery(wfFilter, sortList, supportsDomains, queryBuilder, taskIdsQuery, workcaseIdsQuery, parameters);
				Map<Integer, BPMVariableMap> workcasesVariables = null;
				Map<Integer, BPMVariableMap> tasksVariables = null;
				final boolean isArchived = wfFilter.isSearchOnArchivedTasks();
				// Task variables are fetched for every matching task id in one query. This happens
				// when they are attached or when the filter names task variables to prefetch.
				if (attachments.contains(WFTaskAttachment.TASK_VARIABLES)//
						|| wfFilter.getTaskVariableNames().size() > 0// Prefetch tasks variables
				) {
					// The id subquery limits the variables to the filtered tasks. The archived
					// flag makes the variable search read the archived tables.
					tasksVariables = this._sqlSearch.getTaskVariableSearch().performSearchVariables(connection, taskIdsQuery.toString(), parameters, isArchived);
				}
				if (attachments.contains(WFTaskAttachment.WORKCASE_VARIABLES)//
						|| wfFilter.getWorkcaseVariableNames().size() > 0) {
					// Same prefetch for workcase variables, keyed by workcase id through the
					// DISTINCT workcase id subquery that buildSearchTaskQuery built only in this
					// same case.
					workcasesVariables = this._sqlSearch.getWorkcaseVariableSearch().performSearchVariables(connection, workcaseIdsQuery.toString(), parameters, isArchived);
				}
				final List<BPMTaskSnapshot> selectedTasks = new ArrayList<BPMTaskSnapshot>();
				final ResultSet resultSet = executeQuery(connection, queryBuilder.toString(), parameters);
				final int filterMaxSize = wfFilter.getMaxSize();
				// A filter maximum of zero or less means no limit. For example, getMaxSize() of 0
				// gives Integer.MAX_VALUE, and 50 gives 50.
				final int maxSize = filterMaxSize <= 0 ? Integer.MAX_VALUE : filterMaxSize;
				// With memory sort, every row must be read, because the rows the database returns
				// first are not necessarily the first ones after sorting. sortTasks applies
				// maxSize afterwards.
				final int selectedTaskMaxSize = shouldUseMemorySort ? Integer.MAX_VALUE : maxSize;
				int numberOfTasks = 0;
				// The counter stops the loop once selectedTaskMaxSize snapshots are built. For
				// example, with a limit of 50, rows 51 and later are not turned into snapshots.
				while (resultSet.next() && numberOfTasks < selectedTaskMaxSize) {
					numberOfTasks++;
					final int taskId = getIdentifier(resultSet, "Tid");
					final int workcaseId = getIdentifier(resultSet, "Tworkcase_id");
					BPMVariableMap taskVariables = null;
					BPMVariableMap workcaseVariables = null;
					WFTaskMetrics taskMetrics = null;
					WFWorkcaseSnapshot workcase = null;
					// When task variables were requested, a task with no entry in the prefetched
					// map gets the shared empty map, so the snapshot never carries null variables
					// in that case.
					if (wfFilter.isTaskVariableAttachmentRequested()) {
						taskVariables = tasksVariables.get(taskId);
						if (taskVariables == null) {
							// No variable found, create an empty variable map
							// instead of returning null
							taskVariables = BPMVariables.EMPTY_VARIABLE_MAP;
						}
					}
					if (wfFilter.isWorkcaseVariableAttachmentRequested()) {
						workcaseVariables = workcasesVariables.get(workcaseId);
						if (workcaseVariables == null) {
							workcaseVariables = BPMVariables.EMPTY_VARIABLE_MAP;
						}
					}
					// Only WORKCASE and TASK_METRICS read extra columns from the current row here.
					// The variable attachments were prefetched above, and ACTOR is read inside
					// getTask. An attachment this switch does not list throws a version exception.
					for (final WFTaskAttachment attachment : attachments) {
						switch (attachment) {
							case WORKCASE:
								// Reads the workcase columns that appendSelectWithWorkcase added
								// to this same row.
								workcase = WFSqlWorkcaseSearch.getWorkcase(supportsDomains, resultSet, false, null, false, null, null, null, null);
								break;
							case WORKCASE_VARIABLES:
								break;
							case TASK_VARIABLES:
								break;
							case TASK_METRICS:
								taskMetrics = getTaskMetrics(resultSet);
								break;
							case ACTOR:
								break;
							default:
								// We should not go there. If ever it is the
								// case, there is a
								// bug in the server.
								throw createBPMVersionException(attachment.name());
						}
					}
					// Builds the snapshot from the current row together with the attachment values
					// gathered above. The workcase and the metrics stay null when they were not
					// attached.
					final WFTaskSnapshot task = getTask(supportsDomains, // domains
							resultSet, // result set
							workcase, // workcase if any
							wfFilter.isTaskVariableAttachmentRequested(), // Whether
																			// to
																			// add
																			// task
																			// variables
																			// to
																			// the
																			// result
																			// set
							taskVariables, // task variables if any
							wfFilter.isWorkcaseVariableAttachmentRequested(), // Whether
																				// to
																				// add
																				// workcase
																				// variables
																				// to
																				// the
																				// result
																				// set
							workcaseVariables, // workcase variables if any
							taskMetrics, // task metrics if any
							wfFilter.getAttachments().contains(WFTaskAttachment.ACTOR));
					selectedTasks.add(task);
				}
				final List<BPMTaskSnapshot> sortedTasks;
				// sortTasks also cuts the sorted list down to maxSize.
				if (shouldUseMemorySort) {
					sortedTasks = sortTasks(selectedTasks, sortList, maxSize);
				} else {
					sortedTasks = selectedTasks;
				}
				return sortedTasks;
			} finally {
				// Runs on every exit path, including exceptions thrown while reading rows.
				connection.close();
			}
		} catch (final SQLException exception) {
			// Each SQLException, from connecting, executing or reading, is wrapped in a
			// BPMException.
			throw new BPMException("An SQL exception occurred while performing tasks search", exception);
		}
	}

	/**
	 * Fills three builders from one filter. taskIdsQuery selects DISTINCT T.id with the filter's
	 * joins and WHERE. workcaseIdsQuery selects DISTINCT T.workcase_id the same way, but only when
	 * workcase variables are needed. queryBuilder selects full rows whose T.id is in taskIdsQuery,
	 * followed by ORDER BY. Keeping the filter joins inside the DISTINCT subquery means a task
	 * matched through several joined rows still appears once in the main query. Returns whether
	 * memory sort is needed.
	 */
	boolean buildSearchTaskQuery(final WFTaskFilter wfFilter, final List<BPMTaskSort> sortList, final boolean supportsDomains, final StringBuilder queryBuilder, final StringBuilder taskIdsQuery,
			final StringBuilder workcaseIdsQuery, final List<WFSqlParameter> parameters) throws BPMException {
		final WFSqlQueryBuilderContext builderContext = new WFSqlQueryBuilderContext(false);
		final boolean isArchived = wfFilter.isSearchOnArchivedTasks();
		// Archived searches read the online_archived_task table under the same alias T, so every
		// later fragment can use T.
		final String taskTable = isArchived ? "online_archived_task" : "task";
		final StringBuilder defaultSelect = supportsDomains ? this._defaultSelectWithDomains : this._defaultSelect;
		//
		// Building filter
		//
		// Start with the default select
		final StringBuilder select = new StringBuilder(defaultSelect);
		final StringBuilder from = new StringBuilder();
		// From part
		from.append(" FROM");
		addTable(from, taskTable, "T");
		// Base joins are written without domains; the TDOM join is added further down when the
		// connection supports domains.
		createFromWithAssociatedTables(false, from, isArchived);
		//
		// Building query
		//
		// From part for where filtering
		final StringBuilder filterFrom = new StringBuilder();
		// The filter's own FROM starts with only the task table; createFilterWhere appends any
		// joins its criteria need.
		filterFrom.append(" FROM");
		addTable(filterFrom, taskTable, "T");
		// Where part for filtering
		final StringBuilder filterWhere = new StringBuilder();
		// Attachments management
		final List<WFTaskAttachment> attachments = wfFilter.getAttachments();
		// Fills filterFrom, filterWhere and parameters, and sets view flags in builderContext,
		// such as the node view for step-name criteria.
		createFilterWhere(builderContext, supportsDomains, filterFrom, filterWhere, parameters, wfFilter);
		// Building first query
		// Adding ID as first select element
		taskIdsQuery.append("SELECT ");
		taskIdsQuery.append("DISTINCT ");
		addColumnForSelectWithoutSeparator(taskIdsQuery, "T", "id");
		// This call must come after createFilterWhere, because the node flag is set there. The
		// node join goes only into filterFrom, which is shared by both id subqueries.
		addNodeTableIfNeeded(filterFrom, builderContext);
		taskIdsQuery.append(filterFrom);
		taskIdsQuery.append(filterWhere);
		// Building query for fetching workcases variables if needed
		// ID is needed for retrieving variables
		if (attachments.contains(WFTaskAttachment.WORKCASE_VARIABLES) // Fetching workcase variables
				|| wfFilter.getWorkcaseVariableNames().size() > 0) // Prefetch workcase variables
		{
			// Adding ID as first select element
			workcaseIdsQuery.append("SELECT ");
			workcaseIdsQuery.append("DISTINCT ");
			addColumnForSelectWithoutSeparator(workcaseIdsQuery, "T", "workcase_id");
			workcaseIdsQuery.append(filterFrom);
			workcaseIdsQuery.append(filterWhere);
		}
		// Analyzing attachment to add proper attachments
		if (attachments.contains(WFTaskAttachment.TASK_METRICS)) {
			// Adds the columns that getTaskMetrics reads back as "Tend_date" and
			// "Tstart_process_date".
			appendSelectWithTaskMetrics(select);
		}
		if (attachments.contains(WFTaskAttachment.WORKCASE)) {
			// The workcase SELECT and FROM fragments are added together, since the workcase
			// columns refer to the W alias joined by appendFromWithWorkcase.
			appendSelectWithWorkcase(supportsDomains, select);
			appendFromWithWorkcase(supportsDomains, from, isArchived);
		}
		if (attachments.contains(WFTaskAttachment.ACTOR)) {
			// appendWithActor adds both the actor columns and the left join on actor A.
			appendWithActor(select, from);
		}
		// The domain name column is added again here, in addition to T.domain_id and TDOM.name
		// already present in the default list with domains. TDOM is inner-joined on T.domain_id.
		if (supportsDomains) {
			addColumnForSelect(select, "TDOM", "name");
			addTableInnerJoin(from, "domain", "TDOM", "id", "T", "domain_id");
		}
		// Building full query
		queryBuilder.append(select);
		queryBuilder.append(from);
		// We test the filterWhere is not empty instead of using
		// selections.size() because we may have no selection but a where clause which is moved out of the query and put
		// after the filter where in the new query
		// See createFilter method
		if (filterWhere.length() > 0) {
			queryBuilder.append(" WHERE ");
			// No need to prepend anything
			addInCriterion(queryBuilder, "T", "id", taskIdsQuery.toString());
		}
		// ORDER BY is appended last; its boolean result tells searchTasks whether to sort in
		// memory.
		return createOrderBy(queryBuilder, sortList);
	}

	/**
	 * Execute task count request.
	 * 
	 * @param filter
	 *            The task filter.
	 * @param groupList
	 *            The task group list.
	 * @return The task count result.
	 * @throws BPMException
	 *             when an exception occur.
	 */
	DataTable countTasks(final BPMTaskFilter filter, final List<BPMTaskGroupField> groupList) throws BPMException {
		if (this._log.isDebugEnabled()) {
			this._log.debug("Calling countTasks(filter=" + filter + ", groupList=" + groupList + ")");
		}
		try {
			final WFSessionService sessionService = this._sqlSearch.getSessionService();
			final Connection connection = WFSqlSearch.getConnection(sessionService);
			// Used datatbase specificities
			try {
				final boolean supportsDomains = supportsDomains(connection);
				final WFTaskFilter wfFilter = toWFTaskFilter(filter);
				// Build SQL query
				final List<WFSqlParameter> parameters = new ArrayList<WFSqlParameter>();
				// Builds the SQL text together with the selected field descriptors, in the same
				// order as the SELECT columns.
				final SQLQuery countTaskQuery = buildCountTaskQuery(wfFilter, groupList, supportsDomains, parameters);
				// Execute query
				final ResultSet countSet = executeQuery(connection, countTaskQuery.getQuery(), parameters);
				// Parse result set
				final TableFieldDescriptor[] selectedFields = countTaskQuery.getSelectedFields();
				final int columnNb = selectedFields.length;
				final DataFactoryImpl dataFactory = DataFactoryImpl.getDataFactory();
				// Header names come from the field descriptor names, in SELECT order.
				final FieldDescriptor[] headers = new FieldDescriptor[columnNb];
				for (int ii = 0; ii < columnNb; ii++) {
					headers[ii] = dataFactory.createFieldDescriptor(selectedFields[ii].getName());
				}
				final List<DataRow> dataRows = new ArrayList<DataRow>();
				// Actual data
				try {
					while (countSet.next()) {
						final Object[] fields = new Object[columnNb];
						// Iterate on selected fields
						for (int ii = 0; ii < columnNb; ii++) {
							final int columnIndex = ii + 1;
							final TableFieldDescriptor taskField = selectedFields[ii];
							final int columnType = taskField.getColumnType();
							final Object field;
							// The declared SQL type of the field chooses the reader. Integer types
							// are treated as identifiers and turned into numbers by WFId.toNumber.
							// Any type other than these and VARCHAR, FLOAT and TIMESTAMP throws
							// BPMNotYetImplementedException.
							switch (columnType) {
								case Types.TINYINT:
								case Types.INTEGER:
								case Types.SMALLINT: {
									// IDs management
									final long longValue = countSet.getLong(columnIndex);
									// wasNull is checked right after getLong, so a NULL column
									// gives null rather than 0.
									if (countSet.wasNull()) {
										field = null;
									} else {
										field = WFId.toNumber(longValue);
									}
									break;
								}
								case Types.VARCHAR: {
									// Actual string management
									field = countSet.getString(columnIndex);
									break;
								}
								case Types.FLOAT: {
									final float floatValue = countSet.getFloat(columnIndex);
									// Same NULL handling for floats, which getFloat would
									// otherwise report as 0.
									field = countSet.wasNull() ? null : Float.valueOf(floatValue);
									break;
								}
								case Types.TIMESTAMP: {
									// getDate converts the JDBC timestamp, which may be null, into
									// the value stored in the row.
									field = getDate(countSet.getTimestamp(columnIndex));
									break;
								}
								default: {
									throw new BPMNotYetImplementedException("SQL type " + columnType + " is not yet supported");
								}
							}
							fields[ii] = field;
						}
						dataRows.add(dataFactory.createDataRow(fields));
					}
				} finally {
					// The result set is closed before the connection is closed in the outer
					// finally block.
					countSet.close();
				}
				// One header per selected column and one row per result row; with no matching
				// tasks, the table has headers and no rows.
				return dataFactory.createDataTable(headers, dataRows);
			} finally {
				connection.close();
			} // try/finally
		} catch (final SQLException sqlex) {
			throw new BPMException("An SQL exception occurred while performing task count", sqlex);
		}
	}

	/**
	 * Build the SQL query to execute task count request.
	 * 
	 * @param wfFilter
	 *            The task filter.
	 * @param groupList
	 *            The task group list.
	 * @param supportsDomains
	 *            Does the database supports domains
	 * @param parameters
	 *            The query parameters.
	 * @return The SQL query.
	 * @throws BPMException
	 *             if the query failed to be built.
	 */
	SQLQuery buildCountTaskQuery(final WFTaskFilter wfFilter, final List<BPMTaskGroupField> groupList, final boolean supportsDomains, final List<WFSqlParameter> parameters) throws BPMException {
		// Check and settings
		boolean shouldCountBeAdded = true;
		// columnNb counts the SELECT columns; selectIndex later fills selectedFields in the same
		// order.
		int columnNb = 0;
		int selectIndex = 0;
		// Attachments are rejected because a count returns no snapshots to attach anything to.
		if (wfFilter.getAttachments().size() > 0) {
			throw new BPMSearchFilterNotSupportedException("Filters cannot contain attachments when counting tasks.");
		}
		// Build context. This context store the view in the query.
		final WFSqlQueryBuilderContext builderContext = new WFSqlQueryBuilderContext(true);
		final boolean isArchived = wfFilter.isSearchOnArchivedTasks();
		final String taskTable = isArchived ? "online_archived_task" : "task";
		// Select query settings
		final StringBuilder selectBuilder = new StringBuilder();
		final int groupSize = CollectionHelper.size(groupList);
		final boolean isGrouped = groupSize > 0;
		// Selected group fields go into the SELECT list. getTableAlias also turns on the view
		// flags they need before the joins below are written. Listing the count field without
		// selecting it is rejected.
		if (isGrouped) {
			for (final BPMTaskGroupField group : groupList) {
				final TaskFieldDescriptor taskField = group.getTaskField();
				final boolean isCountField = TASK_COUNT_FIELD.equals(taskField);
				if (group.isSelected()) {
					columnNb = addColumnForSelect(selectBuilder, columnNb, getTableAlias(builderContext, taskField), taskField.getColumnName(), getColumnAlias(taskField));
					if (isCountField) {
						// When the count field itself is selected, its position in the group list
						// decides where the count column appears, and no leading count(*) is
						// added.
						shouldCountBeAdded = false;
					}
				} else {
					if (isCountField) {
						throw new IllegalArgumentException("The count field must be selected");
					}
				}
			}
		}
		//
		// Build WHERE clause
		//
		final StringBuilder filterFrom = new StringBuilder();
		final StringBuilder filterWhere = new StringBuilder();
		// filterFrom starts empty here, without " FROM", so it holds only the extra joins written
		// by the criteria. They are appended after the view joins.
		createFilterWhere(builderContext, supportsDomains, filterFrom, filterWhere, parameters, wfFilter);
		//
		// Build query
		//
		final StringBuilder queryBuilder = new StringBuilder("SELECT ");
		// count(*) goes first, aliased "count", and a separator follows only when group columns
		// come after it. For example, with ROLE and STATE selected and the count field not listed,
		// columnNb goes from 2 to 3.
		if (shouldCountBeAdded) {
			addColumnForSelectWithoutSeparator(queryBuilder, ALIAS_NONE, "count(*)", "count");
			if (columnNb > 0) {
				addFieldSeparator(queryBuilder);
			}
			columnNb++;
		}
		// SELECT part
		queryBuilder.append(selectBuilder);
		// FROM WHERE ORDER BY parts
		queryBuilder.append(" FROM");
		addTable(queryBuilder, taskTable, "T");
		//
		// Add views as needed
		//
		if (builderContext._isTaskAssigneeViewUsed) {
			queryBuilder.append(" INNER JOIN (SELECT T1.id AS task_id, A1.*");
			queryBuilder.append(" FROM task T1");
			queryBuilder.append(" INNER JOIN actor A1 ON A1.id = T1.actor_id");
			queryBuilder.append(" UNION");
			queryBuilder.append(" SELECT DISTINCT T1.id AS task_id, A1.*");
			queryBuilder.append(" FROM task T1");
			queryBuilder.append(" INNER JOIN actor_role PAR1 ON PAR1.role_id = T1.role_id");
			// With domains, a role holder counts only when its actor_role domain is an upper
			// domain of the task's domain in domain_hierarchy.
			if (supportsDomains) {
				queryBuilder.append(" INNER JOIN domain_hierarchy PDH1 ON (PDH1.sub_domain_id = T1.domain_id");
				queryBuilder.append(" AND PAR1.domain_id = PDH1.upper_domain_id)");
			}
			queryBuilder.append(" INNER JOIN actor A1 ON A1.id = PAR1.actor_id");
			queryBuilder.append(" WHERE T1.actor_id IS NULL");
			queryBuilder.append(" UNION");
			queryBuilder.append(" SELECT DISTINCT T1.id AS task_id, A1.*");
			queryBuilder.append(" FROM task T1");
			queryBuilder.append(" INNER JOIN role_hierarchy DYNRH1 ON (DYNRH1.sub_role_id = T1.role_id)");
			queryBuilder.append(" INNER JOIN category DYNR1 ON (DYNR1.id = DYNRH1.sub_role_id");
			queryBuilder.append(" AND DYNR1.name LIKE '__dynrole_%')");
			queryBuilder.append(" INNER JOIN actor_role DYNAR1 ON (DYNAR1.role_id = DYNRH1.upper_role_id)");
			if (supportsDomains) {
				queryBuilder.append(" INNER JOIN domain_hierarchy DYNDH1 ON (DYNDH1.sub_domain_id = T1.domain_id");
				queryBuilder.append(" AND DYNAR1.domain_id = DYNDH1.upper_domain_id)");
			}
			queryBuilder.append(" INNER JOIN actor A1 ON A1.id = DYNAR1.actor_id");
			queryBuilder.append(" WHERE T1.actor_id IS NULL) TA ON T.id = TA.task_id");
		}
		// Adds the node join only when a field or criterion set the node flag.
		addNodeTableIfNeeded(queryBuilder, builderContext);
		if (builderContext._isTaskRoleViewUsed) {
			addTableLeftJoin(queryBuilder, "category", "R", "id", "T", "role_id");
		}
		if (builderContext._isTaskWorkcaseViewUsed) {
			addTableLeftJoin(queryBuilder, "workcase", "W", "id", "T", "workcase_id");
		}
		if (builderContext._isTaskActorViewUsed) {
			addTableLeftJoin(queryBuilder, "actor", "A", "id", "T", "actor_id");
		}
		if (builderContext._isTaskDomainViewUsed) {
			// Domain support is checked first, so a request for domain fields on a schema without
			// domains fails before any SQL runs.
			checkDomainsAreSupported(supportsDomains);
			addTableInnerJoin(queryBuilder, "domain", "TDOM", "id", "T", "domain_id");
		}
		if (builderContext._isTaskProcedureViewUsed) {
			addTableInnerJoin(queryBuilder, "procedures", "P", "id", "T", "procedure_id");
		}
		if (builderContext._isTaskActivityViewUsed) {
			addTableLeftJoin(queryBuilder, "activity", "AA", "id", "T", "sp_activity_id");
		}
		if (builderContext._isTaskSubProcedureViewUsed) {
			addTableLeftJoin(queryBuilder, "procedures", "SP", "id", "T", "sp_activity_id");
		}
		if (builderContext._isTaskParentTaskViewUsed) {
			addTableLeftJoin(queryBuilder, "task", "PT", "id", "T", "parent_server_task_id");
		}
		// Add filter where part.
		// No need for a where clause, when this part is added, the prefix
		// (" where ") is included.
		if (filterWhere.length() > 0) {
			queryBuilder.append(filterFrom.toString());
			queryBuilder.append(filterWhere.toString());
		}
		// Group by part
		final TableFieldDescriptor[] selectedFields = new TableFieldDescriptor[columnNb];
		if (shouldCountBeAdded) {
			selectedFields[selectIndex++] = TASK_COUNT_FIELD;
		}
		// A single pass over the group list collects the selected fields in SELECT order, places
		// the sorted fields by their sort index, and writes GROUP BY.
		if (isGrouped) {
			boolean isFirst = true;
			int sortedFieldNb = 0;
			final int upperBound = groupSize - 1;
			final BPMTaskGroupField[] sortFields = new BPMTaskGroupField[groupSize];
			// Sort fields and group by fields (the COUNT() field is not grouped)
			for (final BPMTaskGroupField group : groupList) {
				final TaskFieldDescriptor taskField = group.getTaskField();
				if (group.isSelected()) {
					selectedFields[selectIndex++] = taskField;
				}
				if (group.getSortMode() != BPMSort.NO_SORT_MODE) {
					sortedFieldNb++;
					final int sortIndex = group.getSortIndex();
					// Sort indexes must lie in 0..groupSize-1, and each index may be used once.
					// For example, with 3 groups the upper bound is 2.
					if (sortIndex < 0 || sortIndex > upperBound) {
						throw new IndexOutOfBoundsException("Sort index " + sortIndex + " is out of bounds [0 - " + upperBound + "]");
					}
					if (sortFields[sortIndex] != null) {
						throw new IllegalArgumentException("Sort index " + sortIndex + " should appear only once");
					}
					sortFields[sortIndex] = group;
				}
				// Every group field except the count field goes into GROUP BY, whether it is
				// selected or not.
				if (!TASK_COUNT_FIELD.equals(taskField)) {
					if (isFirst) {
						isFirst = false;
						queryBuilder.append(" GROUP BY ");
					} else {
						addFieldSeparator(queryBuilder);
					}
					addColumnName(queryBuilder, getTableAlias(builderContext, taskField), taskField.getColumnName());
				}
			}
			// Order by part
			isFirst = true;
			// Sort indexes must be dense from 0. For example, two sorted fields with indexes 0 and
			// 2 make sortedFieldNb 2, and index 1 is found null and rejected.
			for (int sortIndex = 0; sortIndex < sortedFieldNb; sortIndex++) {
				final BPMTaskGroupField group = sortFields[sortIndex];
				if (group == null) {
					throw new IllegalArgumentException("Sort index " + sortIndex + " is unused");
				}
				if (isFirst) {
					isFirst = false;
					queryBuilder.append(" ORDER BY ");
				} else {
					addFieldSeparator(queryBuilder);
				}
				final TaskFieldDescriptor taskField = group.getTaskField();
				// Sorting uses the column alias from getColumnAlias, so the count column is
				// ordered by its name.
				addSortColumn(queryBuilder, // Query builder
						getTableAlias(builderContext, taskField), // Alias
						getColumnAlias(taskField), // Column alias
						group.getSortMode());
			}
		}
		// Pairs the column descriptors with the SQL text; countTasks reads each column by its
		// position in this array.
		return new SQLQuery(selectedFields, queryBuilder.toString());
	}

	/**
	 * Determine which alias is declared according to the requested field. This method add the join to the builder context.
	 * 
	 * @param builderContext
	 *            The builder context. Cannot be <code>null</code>.
	 * @param taskField
	 *            The task field. Cannot be <code>null</code>.
	 * @return The table alias to use in the SQL query for the requested field.
	 */
	private String getTableAlias(final WFSqlQueryBuilderContext builderContext, final TaskFieldDescriptor taskField) {
		// The count field has no table alias. A field without a join descriptor lives on T. A
		// known join name picks its alias and sets the matching view flag, so buildCountTaskQuery
		// writes that join. An unknown join name throws BPMNotYetImplementedException.
		final String tableAlias;
		if (TASK_COUNT_FIELD.equals(taskField)) {
			tableAlias = ALIAS_NONE;
		} else {
			final JoinDescriptor joinDescriptor = taskField == null ? null : taskField.getJoinDescriptor();
			if (joinDescriptor != null) {
				final String joinName = joinDescriptor.getName();
				if ("taskActivity".equals(joinName)) {
					tableAlias = "AA";
					builderContext._isTaskActivityViewUsed = true;
				} else if ("taskActor".equals(joinName)) {
					tableAlias = "A";
					builderContext._isTaskActorViewUsed = true;
				} else if ("taskAssignee".equals(joinName)) {
					tableAlias = "TA";
					builderContext._isTaskAssigneeViewUsed = true;
				} else if ("taskDomain".equals(joinName)) {
					tableAlias = "TDOM";
					builderContext._isTaskDomainViewUsed = true;
				} else if ("taskNode".equals(joinName)) {
					tableAlias = "N";
					builderContext._isTaskNodeViewUsed = true;
				} else if ("taskParentTask".equals(joinName)) {
					tableAlias = "PT";
					builderContext._isTaskParentTaskViewUsed = true;
				} else if ("taskProcedure".equals(joinName)) {
					tableAlias = "P";
					builderContext._isTaskProcedureViewUsed = true;
				} else if ("taskRole".equals(joinName)) {
					tableAlias = "R";
					builderContext._isTaskRoleViewUsed = true;
				} else if ("taskSubProcedure".equals(joinName)) {
					tableAlias = "SP";
					builderContext._isTaskSubProcedureViewUsed = true;
				} else if ("taskWorkcase".equals(joinName)) {
					tableAlias = "W";
					builderContext._isTaskWorkcaseViewUsed = true;
				} else {
					throw new BPMNotYetImplementedException("join named '" + joinName + "' is unknown");
				}
			} else {
				tableAlias = "T";
			}
		}
		return tableAlias;
	}

	/**
	 * Get column alias.
	 * 
	 * @param taskField
	 *            The task field descriptor.
	 * @return The column alias.
	 */
	private String getColumnAlias(final TaskFieldDescriptor taskField) {
		// The count column is aliased by the field name and other fields by their column name.
		// This is the alias used in both SELECT and ORDER BY.
		return TASK_COUNT_FIELD.equals(taskField) ? taskField.getName() : taskField.getColumnName();
	}

	/**
	 * A null filter gives a new empty WFTaskFilter. Any other BPMTaskFilter is cast, which fails
	 * for implementations other than WFTaskFilter.
	 */
	private WFTaskFilter toWFTaskFilter(final BPMTaskFilter filter) {
		final WFTaskFilter taskFilter;
		if (filter == null) {
			taskFilter = new WFTaskFilter();
		} else {
			taskFilter = (WFTaskFilter) filter;
		}
		return taskFilter;
	}

	/**
	 * The metrics fragment is built on first use and then reused. Each column carries its own
	 * leading separator, because it always follows the default list.
	 */
	private void appendSelectWithTaskMetrics(final StringBuilder select) {
		final StringBuilder taskMetricsSelect;
		if (this._selectCache.containsKey(WFTaskAttachment.TASK_METRICS)) {
			taskMetricsSelect = this._selectCache.get(WFTaskAttachment.TASK_METRICS);
		} else {
			taskMetricsSelect = new StringBuilder();
			addColumnForSelect(taskMetricsSelect, "T", "end_date");
			addColumnForSelect(taskMetricsSelect, "T", "start_process_date");
			this._selectCache.put(WFTaskAttachment.TASK_METRICS, taskMetricsSelect);
		}
		select.append(taskMetricsSelect);
	}

	/**
	 * The workcase fragment starts with ", " before the columns written by createWorkcaseSelect,
	 * so it can follow the default list directly. It is built on first use and then reused.
	 */
	private void appendSelectWithWorkcase(final boolean supportsDomains, final StringBuilder select) {
		final StringBuilder workcaseSelect;
		if (this._selectCache.containsKey(WFTaskAttachment.WORKCASE)) {
			workcaseSelect = this._selectCache.get(WFTaskAttachment.WORKCASE);
		} else {
			workcaseSelect = new StringBuilder();
			workcaseSelect.append(", ");
			// The select and from parts for workcase
			this._sqlSearch.getWorkcaseSearch().createWorkcaseSelect(supportsDomains, workcaseSelect);
			this._selectCache.put(WFTaskAttachment.WORKCASE, workcaseSelect);
		}
		select.append(workcaseSelect);
	}

	/**
	 * Joins workcase W on T.workcase_id and then the workcase's own associated tables. Only the
	 * non-archived form is cached; the archived form joins online_archived_case as W and is
	 * rebuilt on every call.
	 */
	private void appendFromWithWorkcase(final boolean supportsDomains, final StringBuilder from, final boolean isArchived) {
		final StringBuilder fromWorkcase;
		if (!isArchived && this._fromCache.containsKey(WFTaskAttachment.WORKCASE)) {
			fromWorkcase = this._fromCache.get(WFTaskAttachment.WORKCASE);
		} else {
			fromWorkcase = new StringBuilder();
			if (isArchived) {
				addTableInnerJoin(fromWorkcase, "online_archived_case", "W", "id", "T", "workcase_id");
			} else {
				addTableInnerJoin(fromWorkcase, "workcase", "W", "id", "T", "workcase_id");
			}
			this._sqlSearch.getWorkcaseSearch().createFromWithAssociatedTables(supportsDomains, fromWorkcase);
			if (!isArchived) {
				this._fromCache.put(WFTaskAttachment.WORKCASE, fromWorkcase);
			}
		}
		// From part
		from.append(fromWorkcase);
	}

	/**
	 * The left join keeps tasks without an actor; createActorSelect then appends the actor columns
	 * under alias "A". getTask reads them only when the task has an actor.
	 */
	private void appendWithActor(final StringBuilder select, final StringBuilder from) {
		select.append(", ");
		addTableLeftJoin(from, "actor", "A", "id", "T", "actor_id");
		this._sqlSearch.getActorSearch().createActorSelect(select, from, "A");
	}

	/**
	 * Add order by to the given query.
	 * 
	 * @param orderBy
	 *            The orderBy {@link StringBuilder}. Cannot be <code>null</code>.
	 * @param sortList
	 *            The sort list. Cannot be <code>null</code>.
	 * @return <code>true</code> if memory sort is used.
	 */
	boolean createOrderBy(final StringBuilder orderBy, final List<BPMTaskSort> sortList) {
		// Maps each sort to a column: each older and BY_ constant pair gives the same column, and
		// node and role names use the joined N and R aliases. Variable sorts write nothing and set
		// the memory sort flag. For example, [PRIORITY, TASK_VARIABLE, STATE] writes " ORDER BY "
		// with T.priority, then ", " and T.state, and returns true.
		boolean shouldUseMemorySort = MEMORY_SORT_IS_NOT_USED;
		if (sortList != null && sortList.size() > 0) {
			boolean isFirst = true;
			String columnAlias;
			String columnName;
			String separator;
			for (final BPMTaskSort sort : sortList) {
				switch (sort.getSortBy()) {
					case ACTOR:
					case BY_ACTOR:
						columnAlias = "T";
						columnName = "actor_name";
						break;
					case ALARM_DATE:
					case BY_ALARM_DATE:
						columnAlias = "T";
						columnName = "alarm_date";
						break;
					case WORKCASE:
					case BY_CASE:
						columnAlias = "T";
						columnName = "case_name";
						break;
					case CREATION_DATE:
					case BY_CREATION_DATE:
						columnAlias = "T";
						columnName = "creation_date";
						break;
					case STEP:
					case BY_NODE:
						columnAlias = "N";
						columnName = "name";
						break;
					case OVERDUE_DATE:
					case BY_OVERDUE_DATE:
						columnAlias = "T";
						columnName = "overdue_date";
						break;
					case PRIORITY:
					case BY_PRIORITY:
						columnAlias = "T";
						columnName = "priority";
						break;
					case PROCESS:
					case BY_PROCEDURE:
						columnAlias = "T";
						columnName = "proc_name";
						break;
					case ROLE:
					case BY_ROLE:
						columnAlias = "R";
						columnName = "name";
						break;
					case STATE:
					case BY_STATE:
						columnAlias = "T";
						columnName = "state";
						break;
					case TASK_VARIABLE:
					case WORKCASE_VARIABLE:
						// Requires memory sort, just ignore this sort
						columnAlias = null;
						columnName = null;
						shouldUseMemorySort = true;
						break;
					default:
						throw new BPMVersionException("Task sort by [" + sort + "] was not understood by server");
				}
				// The first written column gets " ORDER BY " and later ones get ", ", so skipped
				// variable sorts leave no stray separators.
				if (columnAlias != null) {
					if (isFirst) {
						separator = " ORDER BY ";
						isFirst = false;
					} else {
						separator = ", ";
					}
					orderBy.append(separator);
					addSortColumn(orderBy, columnAlias, columnName, sort.getMode());
				}
			}
		}
		return shouldUseMemorySort;
	}

	private void createFilterWhere(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final BPMTaskFilter filter) throws BPMException {
		// Where part
		if (filter != null) {
			// Only WFTaskFilter instances are supported; the cast fails for other filter classes.
			final WFTaskFilter wfFilter = (WFTaskFilter) filter;
			final List<WFTaskSelection> selections = wfFilter.getSelections();
			// One where only
			if (selections.size() > 0 //
					|| wfFilter.getWhereClause() != null) {
				where.append(" WHERE ");
			}
			// Writes the raw where clause, the selections and the OR groups into where, the
			// criterion joins into from, and the bind values into parameters, in placeholder
			// order.
			createFilter(builderContext, supportsDomains, from, where, parameters, wfFilter);
			// With only OR groups, createFilter writes the parenthesised block and WHERE goes before it
			if (selections.size() <= 0 && wfFilter.getWhereClause() == null && where.length() > 0) {
				where.insert(0, " WHERE ");
			}
		}
	}

	/**
	 * Writes up to three parts joined by AND: the rewritten raw where clause, each selection that
	 * has a criterion, and the parenthesised OR block. The same method runs recursively for each
	 * filter inside an OR group, sharing builderContext.
	 */
	private void createFilter(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final WFTaskFilter wfFilter) throws BPMException {
		int numberOfWhereClauseCriterions = 0;
		final List<WFTaskSelection> selections = wfFilter.getSelections();
		// For example, "(WF_CRIT_PROCEDURE = 'A''B')" becomes a comparison of T.proc_name with "="
		// and a placeholder, and "A'B" is added as its parameter.
		if (wfFilter.getWhereClause() != null) {
			// Replace each procedure criterion of the where clause by a bound parameter
			final StringBuffer parsedWhereClause = new StringBuffer();
			final Matcher critProcedureMatcher = _critProcedurePattern.matcher(wfFilter.getWhereClause());
			while (critProcedureMatcher.find()) {
				numberOfWhereClauseCriterions++;
				final String operator = critProcedureMatcher.group(CRIT_PROCEDURE_PATTERN_OPERATOR_GROUP);
				final String value = critProcedureMatcher.group(CRIT_PROCEDURE_PATTERN_VALUE_GROUP).replace("''", "'");
				final StringBuilder criterion = new StringBuilder();
				criterion.append("(");
				// Each identifier part is wrapped in the manager's identifier delimiter.
				criterion.append(getDelimiter());
				criterion.append("T");
				criterion.append(getDelimiter());
				criterion.append(".");
				criterion.append(getDelimiter());
				criterion.append("proc_name");
				criterion.append(getDelimiter());
				criterion.append(operator);
				criterion.append("?)");
				// The value is set in the prepared query parameters
				critProcedureMatcher.appendReplacement(parsedWhereClause, criterion.toString());
				final WFSqlParameter parameter = new WFSqlParameter(value);
				// Parameters are added in match order, which is the order of the placeholders in
				// the rewritten clause.
				parameters.add(parameter);
			}
			// appendTail keeps the text after the last match; a clause without the marker is
			// copied unchanged.
			critProcedureMatcher.appendTail(parsedWhereClause);
			where.append(parsedWhereClause);
			if (selections.size() > 0) {
				where.append(" AND ");
			}
		}
		boolean shouldAddDelimiter = false;
		final boolean isArchived = wfFilter.isSearchOnArchivedTasks();
		String variableTableAlias = null;
		// Variable name to table alias, sorted by variable name
		final SortedMap<String, String> variableTableAliases = new TreeMap<String, String>();
		// Selections whose criterion is null are skipped; shouldAddDelimiter puts AND only between
		// selections that were written.
		for (int ii = 0; ii < selections.size(); ii++) {
			final WFTaskSelection selection = selections.get(ii);
			final WFTaskCriterion criterion = selection.getCriterion();
			if (criterion != null) {
				if (shouldAddDelimiter) {
					where.append(" AND ");
				}
				// The alias returned for a variable name or value is passed to the next selection,
				// which lets a VARIABLE_VALUE selection refer to the variable join just added.
				variableTableAlias = manageSelection(builderContext, supportsDomains, from, where, parameters, selection, variableTableAliases, variableTableAlias, isArchived);
				// Raises the shared alias counter by the current map size after each selection, so
				// later aliases, including those of nested OR filters, get higher numbers.
				builderContext._variableAliasesNb += variableTableAliases.size();
				shouldAddDelimiter = true;
			}
		}
		// OR groups are built in temporary builders, so nothing is added to this filter when they
		// produce no text. Their parameters are appended after the selection parameters, matching
		// their position in the SQL.
		final StringBuilder fromTmp = new StringBuilder();
		final StringBuilder whereTmp = new StringBuilder();
		final List<WFSqlParameter> parametersTmp = new ArrayList<WFSqlParameter>();
		goThroughOrFilters(builderContext, supportsDomains, fromTmp, whereTmp, parametersTmp, wfFilter);
		if (whereTmp.length() > 0) {
			// Without a raw clause or selections, the OR block is the whole condition and needs no
			// leading AND.
			if (wfFilter.getWhereClause() == null //
					&& selections.size() <= 0) {
				where.append("(");
			} else // in this case there is an AND
			{
				where.append(" AND (");
			}
			where.append(whereTmp);
			where.append(")");
			from.append(fromTmp);
			parameters.addAll(parametersTmp);
		}
	}

	/**
	 * Builds one nested filter through createFilter into temporary builders and appends "(cond) OR
	 * ". The caller trims the trailing " OR ". A nested filter that yields no text adds nothing,
	 * not even its joins.
	 */
	private void appendOrFilter(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final WFTaskFilter wfFilter) throws BPMException {
		final StringBuilder fromTmp = new StringBuilder();
		final StringBuilder whereTmp = new StringBuilder();
		final List<WFSqlParameter> parametersTmp = new ArrayList<WFSqlParameter>();
		createFilter(builderContext, supportsDomains, fromTmp, whereTmp, parametersTmp, wfFilter);
		if (whereTmp.length() > 0) {
			from.append(fromTmp);
			where.append("(");
			where.append(whereTmp);
			where.append(") OR ");
			parameters.addAll(parametersTmp);
		}
	}

	/**
	 * Joins every filter from getNotWorkingOrTaskFilters with OR, without outer parentheses, then
	 * cuts the last four characters, which are the trailing " OR ".
	 */
	private void goThroughNotWorkingOrFilters(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final WFTaskFilter wfFilter) throws BPMException {
		final List<WFTaskFilter> orTaskFilters = wfFilter.getNotWorkingOrTaskFilters();
		if (orTaskFilters != null && orTaskFilters.size() > 0) {
			WFTaskFilter orTaskFilter;
			for (int i = 0; i < orTaskFilters.size(); i++) {
				orTaskFilter = orTaskFilters.get(i);
				appendOrFilter(builderContext, supportsDomains, from, where, parameters, orTaskFilter);
			}
			if (where.length() > 0) {
				where.setLength(where.length() - 4);
			}
		}
	}

	/**
	 * Each group becomes a parenthesised OR of its filters, and groups are joined with AND. For
	 * example, groups [f1, f2] and [f3] give "((c1) OR (c2)) AND ((c3))": each " OR " tail is cut
	 * by 4 characters and the final " AND " by 5.
	 */
	private void goThroughOrFilters(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final WFTaskFilter wfFilter) throws BPMException {
		final List<BPMTaskFilter[]> orFilterGroups = wfFilter.getOrFilterGroups();
		if (orFilterGroups != null && orFilterGroups.size() > 0) {
			for (final BPMTaskFilter[] orFilters : orFilterGroups) {
				if (orFilters != null && orFilters.length > 0) {
					int ii = 0;
					WFTaskFilter filterInOR;
					where.append("(");
					for (final BPMTaskFilter orFilter : orFilters) {
						if (orFilter == null) {
							// A null member of an OR group is rejected rather than skipped.
							throw new NullPointerException("Cannot have a null filter");
						}
						if (orFilter instanceof WFTaskFilter) {
							filterInOR = (WFTaskFilter) orFilter;
							// An empty member is rejected; the message gives its index among the
							// members processed so far.
							if (filterInOR.isEmpty()) {
								throw new BPMSearchFilterNotSupportedException("OR filter contains an empty filter at index " + ii);
							}
							appendOrFilter(builderContext, supportsDomains, from, where, parameters, filterInOR);
							ii++;
						} else {
							throw new BPMException("Cannot treat filter, expecting instance of class [" + WFTaskFilter.class + "] but was [" + orFilter.getClass() + "]");
						}
					}
					if (where.length() > 0) {
						where.setLength(where.length() - 4);
					}
					where.append(") AND ");
				}
			}
			where.setLength(where.length() - 5);
		} else // no or filter
		{
			// Without OR groups, the filters from getNotWorkingOrTaskFilters are used instead.
			goThroughNotWorkingOrFilters(builderContext, supportsDomains, from, where, parameters, wfFilter);
		}
	}

	/**
	 * Add pool or (actor pool) criterion.
	 * 
	 * @param builderContext
	 *            The builder context.
	 * @param supportsDomains
	 *            Does the database supports domains.
	 * @param isActorPool
	 *            Is the criterion an actor pool or just a pool.
	 * @param joinWithActor
	 *            Do we join directly with actor table.
	 * @param from
	 *            The from clause.
	 * @param where
	 *            The where clause.
	 * @param parameters
	 *            The parameters list.
	 * @param actorParameter
	 *            The actor parameter (name or ID).
	 * @param operator
	 *            The operator used for criterion.
	 */
	private void appendActorPoolOrPoolCriterion(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final boolean isActorPool,
			final boolean joinWithActor, final StringBuilder from, final StringBuilder where, final List<WFSqlParameter> parameters, final WFSqlParameter actorParameter,
			final BPMFilterOperator operator) {
		// 3 cases are possible
		// - the actor is the task actor: task.actor_name or task.actor_id (actor pool only)
		// - the actor has the role of the task: actor_role && task.role_id
		// - the actor has a role upper to a dynamic role of the task: role_hierarchy &&
		// actor_role && task.role_id
		final int markNb;
		// When the context asks for the assignee view, a single criterion on TA.name or TA.id
		// covers all three cases; buildCountTaskQuery then writes the TA join because this flag is
		// set.
		if (builderContext._shouldTaskAssigneeViewBeUsed) {
			builderContext._isTaskAssigneeViewUsed = true;
			markNb = 1;
			final String columnName;
			if (joinWithActor) {
				columnName = "name";
			} else {
				columnName = "id";
			}
			addCriterion(where, "TA", columnName, operator);
			if (!isActorPool) {
				// For plain pools, the pool condition is appended after the actor criterion, so
				// only tasks matched through it count.
				addCondition(where, TASK_IN_POOL_CONDITION);
			}
		} else {
			// Otherwise the candidates are joined directly: PR and PAR for actors holding the task
			// role, and DYNRH, DYNR and DYNAR for actors holding a role above a dynamic role of
			// the task. With domains, each actor_role domain must be an upper domain of the task
			// domain.
			if (supportsDomains) {
				addTableInnerJoin(from, "domain_hierarchy", "PDH", "sub_domain_id", "T", "domain_id");
			}
			final List<WFSqlSearchManager.Join> taskNullJoins = new ArrayList<WFSqlSearchManager.Join>();
			taskNullJoins.add(TASK_IN_POOL_CONDITION);
			addTableLeftJoin(from, "category", "PR", "id", "T", "role_id", taskNullJoins);
			final List<WFSqlSearchManager.Join> taskDomainJoins = new ArrayList<WFSqlSearchManager.Join>();
			if (supportsDomains) {
				taskDomainJoins.add(new Join("PAR", "domain_id", false, false, true, null, null, "PDH", "upper_domain_id"));
			}
			addTableLeftJoin(from, "actor_role", "PAR", "role_id", "PR", "id", taskDomainJoins);
			// Actor rows are joined only when matching by name; id matching compares the actor_id
			// foreign keys directly.
			if (joinWithActor) {
				addTableLeftJoin(from, "actor", "PA", "id", "PAR", "actor_id");
			}
			if (supportsDomains) {
				// Add criteria to add dynamic role
				addTableInnerJoin(from, "domain_hierarchy", "DYNDH", "sub_domain_id", "T", "domain_id");
			}
			addTableLeftJoin(from, "role_hierarchy", "DYNRH", "sub_role_id", "T", "role_id", taskNullJoins);
			final List<WFSqlSearchManager.Join> dynRoleJoins = new ArrayList<WFSqlSearchManager.Join>();
			dynRoleJoins.add(new WFSqlSearchManager.Join("DYNR", "name", false, true, false, " LIKE ", DYN_ROLE_PATTERN, null, null));
			addTableLeftJoin(from, "category", "DYNR", "id", "DYNRH", "sub_role_id", dynRoleJoins);
			taskDomainJoins.clear();
			if (supportsDomains) {
				taskDomainJoins.add(new WFSqlSearchManager.Join("DYNAR", "domain_id", false, false, true, null, null, "DYNDH",
						"upper_domain_id"));
			}
			addTableLeftJoin(from, "actor_role", "DYNAR", "role_id", "DYNRH", "upper_role_id", taskDomainJoins);
			if (joinWithActor) {
				addTableLeftJoin(from, "actor", "DYNA", "id", "DYNAR", "actor_id");
			}
			where.append("(");
			if (joinWithActor) {
				if (isActorPool) {
					addCriterion(where, "T", "actor_name", operator);
					where.append(" OR ");
				}
				addCriterion(where, "PA", "name", operator);
				where.append(" OR ");
				addCriterion(where, "DYNA", "name", operator);
			} else {
				if (isActorPool) {
					addCriterion(where // Where string builder
							, "T" // Alias
							, "actor_id" // Foreign key column
							, operator // Filtering operator
					);
					where.append(" OR ");
				}
				addCriterion(where // Where string builder
						, "PAR" // Alias
						, "actor_id" // Foreign key column
						, operator // Filtering operator
				);
				where.append(" OR ");
				addCriterion(where // Where string builder
						, "DYNAR" // table alias
						, "actor_id" // Foreign key column
						, operator // Filtering operator
				);
			}
			where.append(")");
			// One placeholder is written for each alternative: three for an actor pool, which also
			// tests the task's own actor, and two for a plain pool.
			markNb = isActorPool ? 3 : 2;
		}
		// Register parameter for bind variables
		for (int ii = 0; ii < markNb; ii++) {
			parameters.add(actorParameter);
		}
	}

	/**
	 * Writes one criterion into where, with its joins in from and its bind values in parameters.
	 * Returns the variable table alias for VARIABLE_NAME and VARIABLE_VALUE selections, and null
	 * otherwise. An unsupported value type for a criterion throws a not-supported-type exception.
	 */
	private String manageSelection(final WFSqlQueryBuilderContext builderContext, final boolean supportsDomains, final StringBuilder from, final StringBuilder where,
			final List<WFSqlParameter> parameters, final WFTaskSelection selection, final Map<String, String> variableTableAliases, String variableTableAlias, final boolean isArchived)
					throws BPMException {
		String currentVariableTableAlias = null;
		WFSqlParameter parameter;
		final WFTaskCriterion selectionCriterion = selection.getCriterion();
		final String criterionName = selectionCriterion.name();
		final WFSelectionValueType valueType = selection.getValueType();
		final String typeName = valueType.name();
		switch (selectionCriterion) {
			// Date criteria compare a T column directly, with one date parameter.
			case CREATION_DATE: {
				switch (valueType) {
					case DATE:
						addCriterion(where, "T", "creation_date", selection.getOperator());
						parameter = new WFSqlParameter(selection.getDateValue());
						parameters.add(parameter);
						break;
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case END_DATE: {
				switch ((valueType)) {
					case DATE:
						addCriterion(where, "T", "end_date", selection.getOperator());
						parameter = new WFSqlParameter(selection.getDateValue());
						parameters.add(parameter);
						break;
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case ALARM_DATE: {
				switch ((valueType)) {
					case DATE:
						addCriterion(where, "T", "alarm_date", selection.getOperator());
						parameter = new WFSqlParameter(selection.getDateValue());
						parameters.add(parameter);
						break;
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case OVERDUE_DATE: {
				switch ((valueType)) {
					case DATE:
						addCriterion(where, "T", "overdue_date", selection.getOperator());
						parameter = new WFSqlParameter(selection.getDateValue());
						parameters.add(parameter);
						break;
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case ACTOR: {
				switch (valueType) {
					case STRING: {
						addCriterion(where, "T", "actor_name", selection.getOperator());
						parameter = new WFSqlParameter(selection.getStringValue());
						parameters.add(parameter);
						break;
					}
					// A WFId with a positive object id is compared by id. Otherwise its logical id
					// is compared with the actor name. For example, an object id of 0 compares
					// T.actor_name with the logical id.
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							addCriterion(where, "T", "actor_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							addCriterion(where, "T", "actor_name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			// Both pool kinds resolve the value first; the name-or-id choice decides whether actor
			// rows are joined and compared by name.
			case ACTOR_POOL:
			case POOL: {
				boolean isNameUsed;
				switch (valueType) {
					case STRING: {
						isNameUsed = true;
						parameter = new WFSqlParameter(selection.getStringValue());
						break;
					}
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							isNameUsed = false;
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							isNameUsed = true;
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				appendActorPoolOrPoolCriterion(builderContext, // builder context
						supportsDomains, // supports domain
						selectionCriterion == WFTaskCriterion.ACTOR_POOL, // Is it actor pool
						isNameUsed, // Is name used
						from, // FROM
						where, // WHERE
						parameters, // Parameters list to add to
						parameter, // parameter to set
						selection.getOperator() // operator
				);
				break;
			}
			case WORKCASE: {
				switch (valueType) {
					case STRING:
						// addStringCriterion writes the criterion and adds its own parameter.
						addStringCriterion(where, "T", "case_name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							addCriterion(where, "T", "workcase_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							addCriterion(where, "T", "case_name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case PROCEDURE: {
				switch (valueType) {
					case STRING:
						addStringCriterion(where, "T", "proc_name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case STATE: {
				switch (valueType) {
					case STATE: {
						// The BPM state is converted to the stored state value before it is
						// compared with T.state.
						final int state = WFClientSideHelper.toTWFstate(selection.getStateValue());
						addCriterion(where, "T", "state", selection.getOperator());
						parameter = new WFSqlParameter(Integer.valueOf(state));
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			// The first occurrence of a name in this filter joins a variable table under alias "V"
			// plus a counter. With a fresh context, the first name gets V0, the counter becomes 1,
			// and a second distinct name gets V2.
			case VARIABLE_NAME: {
				switch (valueType) {
					case STRING: {
						final String variableName = selection.getStringValue();
						// A name already joined in this filter adds nothing and returns null, so a
						// VARIABLE_VALUE right after it has no alias and throws.
						if (!variableTableAliases.containsKey(variableName)) {
							final int id = builderContext._variableAliasesNb + variableTableAliases.size();
							currentVariableTableAlias = "V" + id;
							variableTableAliases.put(variableName, currentVariableTableAlias);
							if (isArchived) {
								addTableLeftJoin(from, "online_archived_case_var", currentVariableTableAlias, "tcid", "T", "id");
							} else {
								addTableLeftJoin(from, "case_variable", currentVariableTableAlias, "tcid", "T", "id");
							}
							addCriterion(where, currentVariableTableAlias, "variable", selection.getOperator());
							parameter = new WFSqlParameter(variableName);
							parameters.add(parameter);
						}
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case VARIABLE_VALUE: {
				// A value needs the alias returned by the selection just before it: a new
				// VARIABLE_NAME or another VARIABLE_VALUE.
				if (variableTableAlias == null) {
					throw new BPMRuntimeException("Variable value canot be related to a variable");
				}
				currentVariableTableAlias = variableTableAlias;
				final WFSqlParameter typeParameter;
				switch (valueType) {
					case DATE: {
						// Each value kind pairs its criterion with a type code: 2 for DATE, 3 for
						// STRING and 1 for INTEGER. The code is compared with the variable's type
						// column below.
						typeParameter = new WFSqlParameter(Integer.valueOf(2));
						final SimpleDateFormat sdf = new SimpleDateFormat(WFSqlVariableSearch.VARIABLE_DATE_FORMAT);
						final Date dateValue = selection.getDateValue();
						// Dates are compared as strings formatted with the variable search's date
						// format.
						final String stringValue = sdf.format(dateValue);
						addCriterion(where, currentVariableTableAlias, "value", selection.getOperator());
						parameter = new WFSqlParameter(stringValue);
						parameters.add(parameter);
						break;
					}
					case STRING:
						typeParameter = new WFSqlParameter(Integer.valueOf(3));
						addStringCriterion(where, currentVariableTableAlias, "value", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case INTEGER: {
						typeParameter = new WFSqlParameter(Integer.valueOf(1));
						final int intValue = selection.getIntValue();
						// The integer comparison is delegated to the variable search, which writes
						// its own criterion and parameters.
						this._sqlSearch.getVariableSearch().addVariableIntValueCriterion(where, parameters, currentVariableTableAlias, selection.getOperator(), intValue);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				where.append(" AND ");
				addCriterion(where, currentVariableTableAlias, "type", BPMFilterOperator.EQUAL);
				parameters.add(typeParameter);
				break;
			}
			case STEP_TYPE: {
				switch (valueType) {
					case INTEGER: {
						addCriterion(where, "T", "type", selection.getOperator());
						parameter = new WFSqlParameter(Integer.valueOf(selection.getIntValue()));
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case STEP: {
				switch (valueType) {
					case STRING:
						// Comparing by step name needs the node join, so the node flag is set.
						builderContext._isTaskNodeViewUsed = true;
						addStringCriterion(where, "N", "name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							// No need to add node view
							addCriterion(where, "T", "node_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							builderContext._isTaskNodeViewUsed = true;
							addCriterion(where, "N", "name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case ROLE: {
				switch (valueType) {
					case STRING:
						// Comparing by role name needs the role join R; comparing by id uses
						// T.role_id without a join.
						builderContext._isTaskRoleViewUsed = true;
						addStringCriterion(where, "R", "name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							// No need to add role view
							addCriterion(where, "T", "role_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							builderContext._isTaskRoleViewUsed = true;
							addCriterion(where, "R", "name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			}
			case DOMAIN:
				// Domain support is checked before either form of the domain criterion is written.
				checkDomainsAreSupported(supportsDomains);
				switch ((valueType)) {
					case STRING:
						builderContext._isTaskDomainViewUsed = true;
						addStringCriterion(where, "TDOM", "name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							// No need to add the domain view
							addCriterion(where, "T", "domain_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							builderContext._isTaskDomainViewUsed = true;
							addCriterion(where, "TDOM", "name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				break;
			case ACTIVITY: {
				switch (valueType) {
					case STRING:
						// No need to add table for sub_procedure join
						// No join table
						addStringCriterion(where, "T", "sp_activity_name", selection.getOperator(), parameters, selection.getStringValue());
						break;
					case ID: {
						final WFId wfId = WFId.toWFId(selection.getIdValue());
						final long id = wfId.getLongObjectId();
						if (id > 0) {
							// No need to add the activity view
							addCriterion(where, "T", "sp_activity_id", selection.getOperator());
							parameter = new WFSqlParameter(Long.valueOf(id));
						} else {
							addCriterion(where, "T", "sp_activity_name", selection.getOperator());
							parameter = new WFSqlParameter(wfId.getLogicalId());
						}
						parameters.add(parameter);
						break;
					}
					default:
						throw createBPMNotSupportedTypeException(typeName, criterionName);
				}
				// Exclude sub-process tasks
				where.append(" AND ");
				addCriterion(where, "T", "type", BPMFilterOperator.DIFFERENT);
				parameters.add(new WFSqlParameter(Integer.valueOf(WFConverter.SUB_PROCESS_TYPE)));
				break;
			}
			default:
				// A criterion this switch does not list throws a version exception.
				throw createBPMVersionException(criterionName);
		}
		return currentVariableTableAlias;
	}

	/**
	 * Performs task sort in memory.
	 * 
	 * @param taskList
	 *            The list of task to sort. Cannot be <code>null</code>.
	 * @param sortList
	 *            The list of sort criteria. Cannot be <code>null</code> or empty.
	 * @param maxSize
	 *            The maximum number of task that can be returned
	 * @return A sorted task list. Cannot be <code>null</code>.
	 */
	List<BPMTaskSnapshot> sortTasks(final List<BPMTaskSnapshot> taskList, final List<BPMTaskSort> sortList, final int maxSize) throws BPMIncompleteSnapshotException {
		// Sorts only by the criteria up to the last variable sort. Later criteria are already in
		// the SQL ORDER BY, so rows that tie on the sort key keep the order the database returned.
		boolean isAlreadySorted = false;
		int lastVariableSortIndex = -1;
		int taskNb = 0;
		// We prepare sort modes and arrays of TaskComparableField array
		final List<BPMSortMode> taskSortModes = new ArrayList<BPMSortMode>();
		final List<TaskComparableField> sortedTaskFields = new ArrayList<TaskComparableField>();
		TaskComparableField taskField;
		BPMTaskSort taskSort;
		// Resolves each sort to a comparable field and records the index of the last one that
		// needs memory sort.
		for (int ii = 0; ii < sortList.size(); ii++) {
			taskSort = sortList.get(ii);
			taskField = getTaskSortByField(taskSort.getSortBy());
			if (taskField.isMemorySortNeeeded()) {
				lastVariableSortIndex = ii;
			}
			taskSortModes.add(taskSort.getMode());
			sortedTaskFields.add(taskField);
		}
		// Memory sort is used only when createOrderBy found a variable sort, so a list without one
		// is treated as an internal error.
		if (lastVariableSortIndex == -1) {
			throw new BPMInternalException("The sort list does not contain any variable sort");
		}
		// For example, [PRIORITY, TASK_VARIABLE, STATE] gives a last index of 1 and sortNb of 2;
		// the sort key is (priority, variable) and STATE is left to the SQL order.
		final int sortNb = lastVariableSortIndex + 1;
		final BPMSortMode[] allSortModes = new BPMSortMode[sortNb];
		taskSortModes.subList(0, sortNb).toArray(allSortModes);
		final List<BPMTaskSnapshot> sortedList = new ArrayList<BPMTaskSnapshot>();
		// Map for all elements to sort, the keys match value and the corresponding
		// value(s) hold the task(s) to sort
		final TreeMap<ComparableTuple, List<BPMTaskSnapshot>> sortedValueMap = new TreeMap<ComparableTuple, List<BPMTaskSnapshot>>();
		List<Comparable<?>> allFields;
		ComparableTuple taskTuple;
		List<BPMTaskSnapshot> tasksFromMap;
		// Group the tasks by their sort values
		for (final BPMTaskSnapshot taskSnapshot : taskList) {
			allFields = new ArrayList<Comparable<?>>(sortNb);
			for (int ii = 0; ii < sortNb; ii++) {
				// The sort element of each sort, used by the variable sorts, tells getField which
				// value to read from the snapshot.
				allFields.add(sortedTaskFields.get(ii).getField(taskSnapshot, sortList.get(ii).getSortElement()));
			}
			taskTuple = new ComparableTuple(allFields, allSortModes);
			tasksFromMap = sortedValueMap.get(taskTuple);
			final List<BPMTaskSnapshot> valuesTasks;
			if (tasksFromMap == null) {
				valuesTasks = new ArrayList<BPMTaskSnapshot>();
				sortedValueMap.put(taskTuple, valuesTasks);
			} else {
				valuesTasks = tasksFromMap;
			}
			valuesTasks.add(taskSnapshot);
		}
		// Iterate on TreeMap values
		valuesLoop: for (final List<BPMTaskSnapshot> valuesTasks : sortedValueMap.values()) {
			for (final BPMTaskSnapshot taskSnapshot : valuesTasks) {
				sortedList.add(taskSnapshot);
				if (++taskNb == maxSize) {
					break valuesLoop;
				}
			}
		}
		return sortedList;
	}

	/**
	 * Maps each older and BY_ sort constant to the same built-in comparable field. DOMAIN is
	 * handled here, and any other value throws BPMNotYetImplementedException.
	 */
	TaskComparableField getTaskSortByField(final BPMTaskSortBy taskSortBy) {
		final TaskComparableField taskField;
		switch (taskSortBy) {
			case ACTOR:
				taskField = BuiltInTaskComparableField.ACTOR;
				break;
			case BY_ACTOR:
				taskField = BuiltInTaskComparableField.ACTOR;
				break;
			case ALARM_DATE:
				taskField = BuiltInTaskComparableField.ALARM_DATE;
				break;
			case BY_ALARM_DATE:
				taskField = BuiltInTaskComparableField.ALARM_DATE;
				break;
			case WORKCASE:
				taskField = BuiltInTaskComparableField.WORKCASE;
				break;
			case BY_CASE:
				taskField = BuiltInTaskComparableField.WORKCASE;
				break;
			case CREATION_DATE:
				taskField = BuiltInTaskComparableField.CREATION_DATE;
				break;
			case BY_CREATION_DATE:
				taskField = BuiltInTaskComparableField.CREATION_DATE;
				break;
			case STEP:
				taskField = BuiltInTaskComparableField.STEP;
				break;
			case BY_NODE:
				taskField = BuiltInTaskComparableField.STEP;
				break;
			case OVERDUE_DATE:
				taskField = BuiltInTaskComparableField.OVERDUE_DATE;
				break;
			case BY_OVERDUE_DATE:
				taskField = BuiltInTaskComparableField.OVERDUE_DATE;
				break;
			case PRIORITY:
				taskField = BuiltInTaskComparableField.PRIORITY;
				break;
			case BY_PRIORITY:
				taskField = BuiltInTaskComparableField.PRIORITY;
				break;
			case PROCESS:
				taskField = BuiltInTaskComparableField.PROCESS;
				break;
			case BY_PROCEDURE:
				taskField = BuiltInTaskComparableField.PROCESS;
				break;
			case ROLE:
				taskField = BuiltInTaskComparableField.ROLE;
				break;
			case BY_ROLE:
				taskField = BuiltInTaskComparableField.ROLE;
				break;
			case STATE:
				taskField = BuiltInTaskComparableField.STATE;
				break;
			case BY_STATE:
				taskField = BuiltInTaskComparableField.STATE;
				break;
			case TASK_VARIABLE:
				taskField = BuiltInTaskComparableField.TASK_VARIABLE;
				break;
			case WORKCASE_VARIABLE:
				taskField = BuiltInTaskComparableField.WORKCASE_VARIABLE;
				break;
			case DOMAIN:
				taskField = BuiltInTaskComparableField.DOMAIN;
				break;
			default:
				throw new BPMNotYetImplementedException("Cannot convert the given task sort by: " + taskSortBy);
		}
		return taskField;
	}

	/**
	 * Reads the two metrics columns that appendSelectWithTaskMetrics added; getDate handles null
	 * timestamps.
	 */
	private static WFTaskMetrics getTaskMetrics(final ResultSet resultSet) throws SQLException {
		final Timestamp endTimestamp = resultSet.getTimestamp("Tend_date");
		final Timestamp lockTimestamp = resultSet.getTimestamp("Tstart_process_date");
		return new WFTaskMetrics(getDate(endTimestamp), //
				getDate(lockTimestamp));
	}

	private static WFTaskSnapshot getTask(final boolean supportsDomains, final ResultSet resultSet, final WFWorkcaseSnapshot workcaseSnapshot,
			final boolean isTaskVariablesAttachmentRequested, final BPMVariableMap taskVariables, final boolean isWorkcaseVariablesAttachmentRequested, final BPMVariableMap workcaseVariables,
			final WFTaskMetrics taskMetrics, final boolean isActorSnapshotRequested) throws SQLException, BPMException {
		// Rebuilds the snapshot from the columns named in createTaskSelect. Each wasNull test
		// below refers to the identifier read just before it, so a read must not be inserted
		// between the two.
		final int id = getIdentifier(resultSet, "Tid");
		final WFId bpmId = new WFId(id, "");
		final short taskState = resultSet.getShort("Tstate");
		final int actorId = getIdentifier(resultSet, "Tactor_id");
		final WFId bpmActorId;
		final WFActorSnapshot actor;
		// A null actor id means an unassigned task: it has no actor id and no actor snapshot.
		if (resultSet.wasNull()) {
			bpmActorId = null;
			actor = null;
		} else {
			final String actorName = resultSet.getString("Tactor_name");
			bpmActorId = new WFId(actorId, actorName);
			if (isActorSnapshotRequested) {
				// The actor columns exist only when the ACTOR attachment added them, which is also
				// when isActorSnapshotRequested is true.
				actor = WFSqlActorSearch.getActor(resultSet, "A");
			} else {
				actor = null;
			}
		}
		final int roleId = getIdentifier(resultSet, "Trole_id");
		final WFId bpmRoleId;
		// A null role id gives no role id.
		if (resultSet.wasNull()) {
			bpmRoleId = null;
		} else {
			final String roleName = resultSet.getString("Rname");
			bpmRoleId = new WFId(roleId, roleName);
		}
		final int workcaseId = getIdentifier(resultSet, "Tworkcase_id");
		final String workcaseName = resultSet.getString("Tcase_name");
		final WFId bpmWorkcaseId = new WFId(workcaseId, workcaseName);
		final int stepId = getIdentifier(resultSet, "Tnode_id");
		final String stepName = resultSet.getString("Nname");
		final WFId bpmStepId = new WFId(stepId, stepName);
		// type 10 is a sub-process
		final int type = resultSet.getInt("Ttype");
		// The task type chooses whether the sub-process activity columns describe an activity or a
		// sub-process.
		final boolean isSubProcess = type == WFConverter.SUB_PROCESS_TYPE;
		final int subProcessActivityId = getIdentifier(resultSet, "Tsp_activity_id");
		final String subProcessActivityName = resultSet.getString("Tsp_activity_name");
		final WFId bpmSubProcessActivityId = new WFId(subProcessActivityId, subProcessActivityName);
		final int subWorkcaseId = getIdentifier(resultSet, "SWid");
		final WFId bpmSubWorkcaseId;
		// SW comes from a left join, so a task without a sub-workcase reads NULL here and gets no
		// sub-workcase id.
		if (resultSet.wasNull()) {
			bpmSubWorkcaseId = null;
		} else {
			final String subWorkcaseName = resultSet.getString("SWname");
			bpmSubWorkcaseId = new WFId(subWorkcaseId, subWorkcaseName);
		}
		final int processId = getIdentifier(resultSet, "Tprocedure_id");
		final String processName = resultSet.getString("Tproc_name");
		final WFId bpmProcessId = new WFId(processId, processName);
		final WFId bpmDomainId;
		// The domain columns are present only in the list with domains, so they are read only in
		// that case.
		if (supportsDomains) {
			final int domainId = getIdentifier(resultSet, "Tdomain_id");
			final String domainName = resultSet.getString("TDOMname");
			bpmDomainId = new WFId(domainId, domainName);
		} else {
			bpmDomainId = null;
		}
		final Timestamp creationTimestamp = resultSet.getTimestamp("Tcreation_date");
		final Timestamp alarmTimestamp = resultSet.getTimestamp("Talarm_date");
		final Timestamp overdueTimestamp = resultSet.getTimestamp("Toverdue_date");
		final int priority = resultSet.getInt("Tpriority");
		final String outValue = resultSet.getString("Tout_value");
		// The activity id fills the sub-process slot for sub-process tasks and the activity slot
		// otherwise; the snapshot name is the activity name column.
		return new WFTaskSnapshot(bpmId, subProcessActivityName // Name = activity name
				, WFClientSideHelper.toBPMState(taskState) // state
				, WFClientSideHelper.isArchived(taskState) // archived
				, WFClientSideHelper.isUnderTest(taskState) // Under test
				, bpmActorId // actor id
				, bpmRoleId // role id
				, bpmWorkcaseId // workcase id
				, bpmStepId // step ID
				, isSubProcess //
				, isSubProcess ? null : bpmSubProcessActivityId //
				, isSubProcess ? bpmSubProcessActivityId : null, //
				bpmSubWorkcaseId //
				, bpmProcessId // procedure id
				, bpmDomainId // domain id
				, getDate(creationTimestamp) // created
				, getDate(alarmTimestamp) // alarm
				, getDate(overdueTimestamp) // overdue
				, priority // priority
				, outValue // out value
				, workcaseSnapshot // workcase, maybe null
				, isTaskVariablesAttachmentRequested // willTaskVariablesBeAttached
				, taskVariables // taskVariables
				, isWorkcaseVariablesAttachmentRequested // willWorkcaseVariablesBeAttached
				, workcaseVariables // workcaseVariables
				, taskMetrics // taskMetrics, can be null
				, isActorSnapshotRequested, actor);
	}
}
