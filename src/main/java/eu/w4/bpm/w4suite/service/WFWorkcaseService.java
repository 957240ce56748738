package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMDeadlineType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMLinkType;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepAlgo;
import eu.w4.bpm.BPMUnknownDocumentException;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.bpm.search.implementation.BPMWorkcaseSortImpl;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.service.BPMWorkcaseService;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.bpm.w4suite.WFLocator;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.DMLocator;
import eu.w4.util.Helper;
import eu.w4.util.calendar.Duration;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFTgraphicNode;
import fr.w4.buildtime.basic.TWFTpoint;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFarc;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFpoint;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFTprocAttribute;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTfullWorkcase;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFTworkcase;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFcomment;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.runtime.ref.TWFTworkcaseRef;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFfullWorkcaseRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.search.TWFTfullWorkcaseFieldName;
import fr.w4.search.TWFTfullWorkcaseSort;
import fr.w4.search.TWFTprocattributeSelection;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFTworkcaseSelection;
import fr.w4.search.TWFfullWorkcaseSort;
import fr.w4.search.TWFprocattributeCrit;
import fr.w4.search.TWFprocattributeSortBy;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFtaskSortBy;
import fr.w4.search.TWFworkcaseCrit;
import fr.w4.search.TWFworkcaseSortBy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 
 * Native implementation of BPMWorkcaseService
 * @see eu.w4.bpm.service.BPMWorkcaseService
 *
 */
public class WFWorkcaseService implements BPMWorkcaseService {
	/**
	 * This is compared against getEngineExternalVersion() in isSupportLanes; engines reporting a
	 * lower value get no lanes element.
	 */
	private static final int MINIMAL_SUPPORTED_ENGINE_VERSION_FOR_PROC_ATTRIBUTES = 134546944;

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * This value is used to tell the engine to cancel a workcase no matter what appens.
	 */
	private static final boolean FORCE_WORKCASE_CANCEL = true;

	/**
	 * This value is used to avoid generating a new name to a workcase even if there is a conflict on names
	 * and an error should be returned
	 */
	private static final boolean DO_NOT_GENERATE_UNIQUE_WORKCASE_NAME = false;
	
	private static final String GFU_NODE_GRAPHICAL_FOLLOW_UP = "graphicalFollowUp";
	
	private static final String GFU_NODE_PARAMETERS = "parameters";
	private static final String GFU_NODE_WORKCASE = "workcase";
	private static final String GFU_NODE_STEPS = "steps";
	private static final String GFU_NODE_STEP = "step";
	private static final String GFU_NODE_LINKS = "links";
	private static final String GFU_NODE_LINK = "link";
	private static final String GFU_LANES = "lanes";
	private static final String GFU_LANE = "lane";
	private static final String GFU_NODE_POINTS = "points";
	private static final String GFU_NODE_POINT = "point";
	
	private static final String GFU_NODE_LOGICAL_ID = "logicalId";
	private static final String GFU_NODE_ACTIVITY = "activity";
	private static final String GFU_NODE_SUB_PROCESS = "subProcess";
	private static final String GFU_NODE_DESCRIPTION = "description";
	private static final String GFU_NODE_TEXT = "text";
	private static final String GFU_NODE_TASKS_PER_STATE = "tasksPerState";
	private static final String GFU_NODE_SUB_WORKCASES = "subWorkcases";
	private static final String GFU_NODE_SUB_WORKCASE = "subWorkcase";
	private static final String GFU_NODE_WATCHED_STEPS = "watchedSteps";
	private static final String GFU_NODE_WATCHED_STEP = "watchedStep";
	
	private static final String GFU_ATTRIBUTE_ID = "id";
	private static final String GFU_ATTRIBUTE_REFID = "refid";
	private static final String GFU_ATTRIBUTE_INDEX = "index";
	private static final String GFU_ATTRIBUTE_VERSION = "version";
	private static final String GFU_ATTRIBUTE_INTERNAL_ID = "internalId";
	private static final String GFU_ATTRIBUTE_X = "x";
	private static final String GFU_ATTRIBUTE_Y = "y";
	private static final String GFU_ATTRIBUTE_X_MINIMUM = "xMinimum";
	private static final String GFU_ATTRIBUTE_Y_MINIMUM = "yMinimum";
	private static final String GFU_ATTRIBUTE_X_MAXIMUM = "xMaximum";
	private static final String GFU_ATTRIBUTE_Y_MAXIMUM = "yMaximum";
	private static final String GFU_ATTRIBUTE_WIDTH = "width";
	private static final String GFU_ATTRIBUTE_HEIGHT = "height";
	private static final String GFU_ATTRIBUTE_LABEL_LEFT = "label_left";
	private static final String GFU_ATTRIBUTE_LABEL_RIGHT = "label_right";
	private static final String GFU_ATTRIBUTE_LABEL_TOP = "label_top";
	private static final String GFU_ATTRIBUTE_LABEL_BOTTOM = "label_bottom";
	private static final String GFU_ATTRIBUTE_TYPE = "type";
	private static final String GFU_ATTRIBUTE_DEADLINE_TYPE = "deadlineType";
	private static final String GFU_ATTRIBUTE_ALGO = "algo";
	private static final String GFU_ATTRIBUTE_ALGO_REFERENCED_STEP_ID = "algoReferencedStepId";
	private static final String GFU_ATTRIBUTE_ALGO_REFERENCED_VARIABLE = "algoReferencedVariable";
	private static final String GFU_ATTRIBUTE_ALGO_REFERENCED_ROLE = "algoReferencedRole";
	private static final String GFU_ATTRIBUTE_ALIVE = "alive";
	private static final String GFU_ATTRIBUTE_DEAD = "dead";
	private static final String GFU_ATTRIBUTE_DONE = "done";
	private static final String GFU_ATTRIBUTE_CANCELLED = "cancelled";
	
	private static final String GFU_ATTRIBUTE_IS_SYNCHRONIZATION_LINK = "isSynchronizationLink";
	
	private static final String GFU_ATTRIBUTE_START_STEP = "startStepIndex";
	private static final String GFU_ATTRIBUTE_END_STEP = "endStepIndex";
	
	private static final String GFU_STEP_ID_PREFIX = "step";
	
	/**
	 * Log section where WFWorkcaseService logs in
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Session service this workcase service uses to manage sessions and SQL searches
	 */	
	private final WFSessionService _sessionService;	
	
	/**
	 * Use of temporary table in searches.
	 * @see {@link WFServerConfigurationKey#W4_SUITE_DB_HINT_USE_TEMPORARY_TABLES}
	 */
	private final boolean _shouldTemporaryTablesBeUsed;
	

	/**
	 * Constructs the workcase service from the given session
	 * 
	 * @param sessionService session service providing W4 sessions and SQL searches
	 */
	private WFWorkcaseService(WFSessionService sessionService) {
		// The session service is checked first, so the configuration read below always has a
		// service to read from.
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
		_shouldTemporaryTablesBeUsed =
			ConfigurationHelper.getConfigurationBooleanValue(
					sessionService.getParameters(), WFServerConfigurationKey.W4_SUITE_DB_HINT_USE_TEMPORARY_TABLES);
	}

	/**
	 * Get the WFWorkcaseService for sessionService
	 * @param sessionService in witch a session has priously been opened
	 * @return the new WFWorkcaseService
	 */
	public static WFWorkcaseService getService(WFSessionService sessionService) {
		return new WFWorkcaseService(sessionService);
	}

	/**
	 * Converts an array of native workcases to a list of BPMWorkcaseSnapshot objects from BPM API. This method assumes
	 * that the session has been previously opened and that the workcases are sorted as the native API sorted them.
	 * 
	 * @param tWorkcases native workcases
	 * @param isVariableAttachmentRequested whether to attach variables to snapshots
	 * @param isCommentsAttachmentRequested whether to attach comments to snapshots
	 * @param isDocumentsAttachmentRequested whether to attach documents to snapshots
	 * @param isInitiatorSnapshotAttachmentRequested whether to attach initiator snapshot to snapshots
	 * @param isMetricsAttachmentRequested whether to attach metrics to snapshots
	 * @param isProcessSnapshotAttachmentRequested whether to attach process snapshot to snapshots
	 * 
	 * @return an ordered list of BPMWorkcaseSnapshot corresponding to tWorkcases passed as parameter
	 * 
	 * @throws BPMException if any error occurs from BPM engine
	 * @throws TWFexception if any error occurs from W4 engine
	 */
	private List<BPMWorkcaseSnapshot> toBPMWorkcaseSnapshotList(TWFTworkcase tWorkcases, boolean isVariableAttachmentRequested,
			boolean isCommentsAttachmentRequested, boolean isDocumentsAttachmentRequested,
			boolean isInitiatorSnapshotAttachmentRequested, boolean isMetricsAttachmentRequested, boolean isProcessSnapshotAttachmentRequested)
			throws BPMException, TWFexception {
		int listSize = tWorkcases.getNbItems();

		List<BPMWorkcaseSnapshot> workcaseList = new ArrayList<BPMWorkcaseSnapshot>(listSize);

		boolean isAFullWorkcaseArray;
		TWFTfullWorkcase tFullWorkcases;

		isAFullWorkcaseArray = tWorkcases instanceof TWFTfullWorkcase;
		if (isAFullWorkcaseArray) {
			tFullWorkcases = (TWFTfullWorkcase) tWorkcases;
		} else {
			tFullWorkcases = null;
		}

		// Variable definitions are fetched once per process id and reused across all workcases of
		// the same process in this result.
		Map<Integer, TWFTprocVariable> processVariableDefinitionsCache = new HashMap<Integer, TWFTprocVariable>();

		for (int ii = 0; ii < listSize; ii++) {
			Object workcase;

			if (isAFullWorkcaseArray) {
				workcase = tFullWorkcases.fullWorkcaseAt(ii);
			} else {
				workcase = tWorkcases.workcaseAt(ii);
			}

			TWFTprocVariable processVariableDefinitions = null;
			if (isVariableAttachmentRequested) {
				TWFprocedureRef procedureRef;

				// Only TWFworkcase exposes getProcedureRef, so both full and plain result items
				// are treated as TWFworkcase here.
				procedureRef = ((TWFworkcase) workcase).getProcedureRef();
				final int processId = procedureRef.getId();
				processVariableDefinitions = processVariableDefinitionsCache.get(processId);
				if (processVariableDefinitions == null) {
					processVariableDefinitions = procedureRef.wfGetProcVariables();
					processVariableDefinitionsCache.put(processId, processVariableDefinitions);
				}
			}

			workcaseList.add(WFConverter
					.toWFWorkcaseSnapshot(_sessionService, (TWFworkcase) workcase, isVariableAttachmentRequested, processVariableDefinitions,
							isCommentsAttachmentRequested, isDocumentsAttachmentRequested, isInitiatorSnapshotAttachmentRequested, isMetricsAttachmentRequested, isProcessSnapshotAttachmentRequested));
		}

		return workcaseList;
	}

	/**
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getWorkcaseMetrics(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public final WFWorkcaseMetrics getWorkcaseMetrics(BPMSessionId sessionId,
			BPMId workcaseId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling WFWorkcaseMetrics(sessionId="
					+ sessionId + ", workcaseId=" + workcaseId + ")");
		} 

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			TWFcaseMetrics workcaseMetrics;

			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			workcaseMetrics = workcaseRef.wfGetCaseMetrics();

			return WFConverter.toWFWorkcaseMetrics(workcaseMetrics);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param filter Extra filter that will be applied to search of workcase
	 * @param sortList A list of sorts on workcase elements (either workcase fields or variables)
	 * @see eu.w4.bpm.service.BPMWorkcaseService#searchWorkcases(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.search.BPMWorkcaseFilter, java.util.List)
	 */
	public final List<BPMWorkcaseSnapshot> searchWorkcases(
			BPMSessionId sessionId, BPMWorkcaseFilter filter, List<BPMWorkcaseSort> sortList)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling searchWorkcases(sessionId="+sessionId+
					", filter="+ filter+
					", sortList="+sortList+")");
		}
		// The SQL search path is used only in auto-commit mode. Otherwise the search goes through
		// the native engine calls below.
		if(_sessionService.getUseSqlSearches()
				&&_sessionService.isAutoCommit(sessionId)) {
			/* If SQL searches are activated, and current session is in auto-commit,
			 * search is made using SQL search feature
			 * @see WFSessionService#getUseSqlSearches()
			 */
			_sessionService.checkSessionId(sessionId);
			WFSqlSearch sqlSearch = _sessionService.getSqlSearch();
			return sqlSearch.getWorkcaseSearch().searchWorkcases(this, sessionId, filter, sortList);
		}
		
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);
			WFWorkcaseFilter wfFilter;

			wfFilter = (WFWorkcaseFilter) filter;
			int sortNb = CollectionHelper.size(sortList);

			BPMWorkcaseSort singleSortItem;
			BPMWorkcaseSortBy singleSortBy;
			boolean isSingleSort;

			// A single sort on a workcase field can use the simple case search. A sort on a
			// variable, or more than one sort, needs the full case search.
			if (sortNb <= 0) {
				singleSortItem = null;
				singleSortBy = null;
				isSingleSort = true;
			} else if (sortNb == 1) {
				singleSortItem = sortList.get(0);
				singleSortBy = singleSortItem.getSortBy();
				switch (singleSortBy) {
					case WORKCASE_VARIABLE:
						isSingleSort = false;
						break;
					default:
						isSingleSort = true;
						break;
				}
			} else {
				singleSortItem = null;
				singleSortBy = null;
				isSingleSort = false;
			}

			TWFTfullWorkcaseSort fullWorkcaseSort;

			if (sortNb <= 0) {
				fullWorkcaseSort = TWFTfullWorkcaseSort.NO_FULLWORKCASE_SORT;
			} else {
				fullWorkcaseSort = new TWFTfullWorkcaseSort(sortNb);

				for (BPMWorkcaseSort sortItem : sortList) {
					BPMWorkcaseSortBy workcaseSortBy;
					TWFsortMode sortMode;

					workcaseSortBy = sortItem.getSortBy();
					sortMode = WFConverter.toTWFsortMode(sortItem.getMode());

					TWFsort sortCriterion;
					switch (workcaseSortBy) {
						case WORKCASE_VARIABLE:
							String variableName;
							variableName = sortItem.getSortElement();
							// Sorting by a variable requires that variable to be loaded. With
							// NO_FILTER a new filter is created for this, so the NO_FILTER
							// shortcut below no longer applies.
							if (wfFilter == BPMWorkcaseFilter.NO_FILTER) {
								wfFilter = new WFWorkcaseFilter();
							}
							wfFilter.attachWorkcaseVariable(variableName);
							sortCriterion = new TWFsort(variableName, sortMode
									.getCritValue());
							break;

						default:
							sortCriterion = new TWFfullWorkcaseSort(
									WFConverter.toTWFsortBy(workcaseSortBy), sortMode);
							break;
					}

					fullWorkcaseSort.add(sortCriterion);
				}
			}

			TWFTfullWorkcaseFieldName workcaseFields;
			TWFTname workcaseVariableNames;
			TWFname whereClause;
			TWFTworkcaseSelection workcaseCriteria;
			short maxSize;
			boolean isWorkcaseVariableAttachmentRequested;
			boolean isWorkcaseCommentsAttachmentRequested;
			boolean isWorkcaseDocumentsAttachmentRequested;
			boolean isInitiatorSnapshotAttachmentRequested;
			boolean isProcessSnapshotAttachmentRequested;
			boolean isWorkcaseMetricsAttachmentRequested;

			if (wfFilter == BPMWorkcaseFilter.NO_FILTER) {
				workcaseFields = null;
				workcaseVariableNames = null;
				whereClause = null;
				workcaseCriteria = TWFTworkcaseSelection.NO_WORKCASE_SELECTION;
				maxSize = 0;
				isWorkcaseVariableAttachmentRequested = false;
				isWorkcaseCommentsAttachmentRequested = false;
				isWorkcaseDocumentsAttachmentRequested = false;
				isInitiatorSnapshotAttachmentRequested = false;
				isProcessSnapshotAttachmentRequested = false;
				isWorkcaseMetricsAttachmentRequested = false;
			} else {
				workcaseFields = WFConverter.toTWFTfullWorkcaseFieldName(wfFilter);
				workcaseVariableNames = WFConverter.toTWFTname(wfFilter
						.getVariableNames());
				whereClause = getWhereClause(wfFilter);
				workcaseCriteria = WFConverter.toTWFTworkcaseSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
				isWorkcaseVariableAttachmentRequested = wfFilter.isWorkcaseVariableAttachmentRequested();
				isWorkcaseCommentsAttachmentRequested = wfFilter.isWorkcaseCommentAttachmentRequested();
				isWorkcaseDocumentsAttachmentRequested = wfFilter.isWorkcaseDocumentAttachmentRequested();
				isInitiatorSnapshotAttachmentRequested = wfFilter.isInitiatorSnapshotAttachmentRequested();
				isProcessSnapshotAttachmentRequested = wfFilter.isProcessSnapshotAttachmentRequested();
				isWorkcaseMetricsAttachmentRequested = wfFilter.isWorkcaseMetricsAttachmentRequested();
			}

			TWFTworkcase searchResult;

			// The simple wfSearchCase is used only when no extra fields, variables or where clause
			// are requested and the sort fits a single criterion. Otherwise wfSearchFullCase is
			// used, and it receives the temporary-table hints.
			if (workcaseFields == null && workcaseVariableNames == null
					&& whereClause == null && isSingleSort) {
				TWFworkcaseSortBy sortBy;
				TWFsortMode sortMode;

				// sortNb is 0 here whenever no sort list was given, because the multi-sort case
				// never reaches this branch.
				if (sortNb == 0) {
					sortBy = TWFworkcaseSortBy.WF_NOSORT;
					sortMode = TWFsortMode.WF_NOSORT;
				} else {
					sortBy = WFConverter.toTWFsortBy(singleSortBy);
					sortMode = WFConverter.toTWFsortMode(singleSortItem
							.getMode());
				}

				searchResult = TWFTworkcase.wfSearchCase(workcaseCriteria, sortBy, sortMode, maxSize);
			} else {
				searchResult = TWFTfullWorkcase.wfSearchFullCase(fullWorkcaseSort, workcaseFields, workcaseVariableNames,
						whereClause, addWorkcaseHints(workcaseCriteria), maxSize);
			}

			return toBPMWorkcaseSnapshotList(searchResult, isWorkcaseVariableAttachmentRequested,
					isWorkcaseCommentsAttachmentRequested,
					isWorkcaseDocumentsAttachmentRequested,
					isInitiatorSnapshotAttachmentRequested,
					isWorkcaseMetricsAttachmentRequested,
					isProcessSnapshotAttachmentRequested);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	private TWFTworkcaseSelection addWorkcaseHints(TWFTworkcaseSelection workcaseSelections) {
		TWFTworkcaseSelection hintedSelections;
		
		if(_shouldTemporaryTablesBeUsed) {
			// With temporary tables enabled, a null selection is replaced by a new empty one so
			// the hints always have a selection to attach to.
			if (workcaseSelections==null) {
				hintedSelections = new TWFTworkcaseSelection();
			} else {
				hintedSelections = workcaseSelections;
			}
			WFConverter.addHints(hintedSelections);
		} else {
			hintedSelections = workcaseSelections;
		}
		return hintedSelections;
	}

	/**
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createWorkcaseFilter()
	 */
	public final BPMWorkcaseFilter createWorkcaseFilter() {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcaseFilter()");
		}
		BPMWorkcaseFilter filter = new WFWorkcaseFilter();
		return filter;
	}

	/**
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createWorkcaseAttachment()
	 */
	public final BPMWorkcaseAttachment createWorkcaseAttachment() {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcaseAttachment()");
		}

		return new WFWorkcaseFilter();
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getWorkcase(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final WFWorkcaseSnapshot getWorkcase(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getWorkcase(sessionId="
					+ sessionId + ", workcaseId=" + workcaseId + ")");
		}

		return getWorkcase(sessionId, workcaseId, BPMWorkcaseFilter.NO_FILTER);
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseAttachment the attachements requested on desired workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getWorkcase(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.search.BPMWorkcaseAttachment)
	 */
	public final WFWorkcaseSnapshot getWorkcase(BPMSessionId sessionId, BPMId workcaseId,
			BPMWorkcaseAttachment workcaseAttachment) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getWorkcase(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseAttachment="+ workcaseAttachment+")");
		}
		
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFTfullWorkcaseFieldName workcaseFields;
			TWFTname workcaseVariableNames;
			boolean isVariableAttachmentRequested;
			boolean isCommentsAttachmentRequested;
			boolean isDocumentsAttachmentRequested;
			boolean isInitiatorSnapshotAttachmentRequested;
			boolean isProcessSnapshotAttachmentRequested;
			boolean isMetricsAttachmentRequested;

			// NO_FILTER is compared by identity. Any other attachment object must be a
			// WFWorkcaseFilter, otherwise the cast fails.
			if (workcaseAttachment == BPMWorkcaseFilter.NO_FILTER) {
				workcaseFields = null;
				workcaseVariableNames = null;
				isVariableAttachmentRequested = false;
				isCommentsAttachmentRequested = false;
				isDocumentsAttachmentRequested = false;
				isInitiatorSnapshotAttachmentRequested = false;
				isProcessSnapshotAttachmentRequested = false;
				isMetricsAttachmentRequested = false;
			} else {
				WFWorkcaseFilter wfFilter = (WFWorkcaseFilter) workcaseAttachment;
				workcaseFields = WFConverter.toTWFTfullWorkcaseFieldName(wfFilter);
				workcaseVariableNames = WFConverter.toTWFTname(wfFilter.getVariableNames());
				isVariableAttachmentRequested = wfFilter.isWorkcaseVariableAttachmentRequested();
				isCommentsAttachmentRequested = wfFilter.isWorkcaseCommentAttachmentRequested();
				isDocumentsAttachmentRequested = wfFilter.isWorkcaseDocumentAttachmentRequested();
				isInitiatorSnapshotAttachmentRequested = wfFilter.isInitiatorSnapshotAttachmentRequested();
				isProcessSnapshotAttachmentRequested = wfFilter.isProcessSnapshotAttachmentRequested();
				isMetricsAttachmentRequested = wfFilter.isWorkcaseMetricsAttachmentRequested();
			}

			TWFfullWorkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			Object caseObject;
			// The lighter wfGetCase is used when no extra fields or variables are requested. The
			// full case is fetched only when needed.
			if (workcaseFields == null && workcaseVariableNames == null) {
				caseObject = workcaseRef.wfGetCase();
			} else {
				caseObject = workcaseRef.wfGetFullCase(workcaseFields, workcaseVariableNames);
			}

			TWFTprocVariable processVariablesDefinition = null;
			if (isVariableAttachmentRequested) {
				processVariablesDefinition = ((TWFworkcase) caseObject).getProcedureRef().wfGetProcVariables();
			}

			return WFConverter.toWFWorkcaseSnapshot(_sessionService, (TWFworkcase) caseObject, isVariableAttachmentRequested,
					processVariablesDefinition, isCommentsAttachmentRequested, isDocumentsAttachmentRequested,
					isInitiatorSnapshotAttachmentRequested, isMetricsAttachmentRequested, isProcessSnapshotAttachmentRequested);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the state of the workcase of identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getState(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final BPMState getState(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getState(sessionId="+sessionId+
					", workcaseId="+workcaseId+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			return WFClientSideHelper.toBPMState(workcaseRef
					.wfGetCase().getState());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the variables defined on the workcase of identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getVariables(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final BPMVariableMap getVariables(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getVariables(sessionId="+sessionId+
					", workcaseId="+workcaseId+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFTrawVariable tRawVariables;

			tRawVariables = workcaseRef.wfGetCaseVariables(true);

			TWFworkcase workcase = workcaseRef.wfGetCase();
			TWFTprocVariable processVariableDefinitions = workcase.getProcedureRef().wfGetProcVariables();

			return WFConverter.toBPMVariableMap(_sessionService, tRawVariables, processVariableDefinitions);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param variableName The name of the variable desired
	 * @return the variable of name variableName defined in the workcase of
	 *         identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getVariable(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, java.lang.String)
	 */
	public final BPMVariable getVariable(BPMSessionId sessionId, BPMId workcaseId, String variableName)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getVariable(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", variableName="+variableName+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFrawVariable tRawVariable;

			tRawVariable = workcaseRef.wfGetCaseVariable(variableName, true);

			return WFConverter.toBPMVariable(_sessionService, tRawVariable, workcaseRef.wfGetCase().getProcedureRef().wfGetProcVariables());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * 
	 * @param sessionId that may be converted to a native session
	 * @return a native session allowing the native API to communicate with
	 *         server
	 * @throws BPMInvalidSessionException if sessionId is an invalid session
	 *         identifier or if the session was not opened yet
	 */
	private WFNativeSession toNativeSession(BPMSessionId sessionId) throws BPMInvalidSessionException {
		return _sessionService.toNativeSession(sessionId);
	}

	/**
	 * Sets the alarm date of a workcase
	 * 
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param deadline the new deadline to set
	 * @param isAlarmModified true if the date to be modified is the alarm date
	 * @throws BPMException if a problem occurs while communicating with server
	 */
	private final void setDeadline(BPMSessionId sessionId, BPMId workcaseId,
			Date deadline, boolean isAlarmModified) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setDeadline(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", deadline="+deadline+
					", isAlarmModified=" + isAlarmModified+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			TWFdate wfDeadline;

			// A null deadline is sent as NO_DEADLINE, which clears the date instead of failing.
			if (deadline == null) {
				wfDeadline = WFConverter.NO_DEADLINE;
			} else {
				wfDeadline = WFConverter.toTWFdate(deadline);
			}

			WFConverter.openConnection(nativeSession);

			TWFworkcase workcase;

			workcase = WFConverter.toTWFworkcaseRef(workcaseId).wfGetCase();

			// The workcase is read, changed locally, and then written back with wfModifyCase.
			// Without that last call the change is not stored.
			if (isAlarmModified) {
				workcase.setAlarmDate(wfDeadline);
			} else {
				workcase.setOverdueDate(wfDeadline);
			}

			workcase.wfModifyCase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}

		if(_log.isDebugEnabled()) { 
			_log.debug("setDeadline return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseVariables the variables to set on workcase of identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#start(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMVariableMap)
	 */
	public final void start(BPMSessionId sessionId, BPMId workcaseId, BPMVariableMap workcaseVariables)
			throws BPMException {
		if(_log.isDebugEnabled()) { 
			_log.debug("Calling start(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseVariables="+ workcaseVariables+")");
		}
		startGetNew(sessionId, workcaseId, workcaseVariables, false);
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseVariables the variables to set on workcase of identifier workcaseId
	 * @param areNewTasksRequested true if the returned value have to contain
	 *        instance for new tasks generated
	 * 
	 * @return if newTaskRequest is true, a snapshot list of all
	 *         new tasks created by starting the workcase
	 * 
	 * @throws BPMException in any case of the workcase start fails
	 */
	private final List<BPMTaskSnapshot> startGetNew(BPMSessionId sessionId, BPMId workcaseId,
			BPMVariableMap workcaseVariables, boolean areNewTasksRequested)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling start(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseVariables="+ workcaseVariables+
					", areNewTasksRequested="+ areNewTasksRequested+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			// Variables are saved before starting, so the start already sees the new values. With
			// null variables, only the start is performed.
			if (workcaseVariables != null) {
				TWFTrawVariable tRawVariables;

				tRawVariables = WFConverter
						.toTWFTrawVariable(workcaseVariables);
				workcaseRef.wfSetCaseVariables(tRawVariables);
			}

			List<BPMTaskSnapshot> newTaskSnapshots;
			if (areNewTasksRequested) {
				TWFTtask newTasks;

				newTasks = workcaseRef.wfStartCaseGetNewTasks();
				newTaskSnapshots = WFTaskService.toBPMTaskSnapshotList(
						_sessionService, newTasks);
			} else {
				workcaseRef.wfStartCase();
				newTaskSnapshots = null;
			}

			return newTaskSnapshots;
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseVariables the variables to set on workcase of identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#startGetNew(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMVariableMap)
	 */
	public final List<BPMTaskSnapshot> startGetNew(BPMSessionId sessionId, BPMId workcaseId,
			BPMVariableMap workcaseVariables) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling start(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseVariables="+ workcaseVariables+")");
		}
		return startGetNew(sessionId, workcaseId, workcaseVariables, true);
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param alarmDate the new deadline to set
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setAlarmDate(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, java.util.Date)
	 */
	public final void setAlarmDate(BPMSessionId sessionId, BPMId workcaseId, Date alarmDate)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setAlarmDate(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", alarmDate="+alarmDate+")");
		}
		setDeadline(sessionId, workcaseId, alarmDate, true);
		if(_log.isDebugEnabled()){
			_log.debug("setAlarmDate return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param overdueDate the overdue date to set
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setOverdueDate(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, java.util.Date)
	 */
	public final void setOverdueDate(BPMSessionId sessionId, BPMId workcaseId,
			Date overdueDate) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setOverdueDate(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", overdueDate="+overdueDate+")");
		}
		setDeadline(sessionId, workcaseId, overdueDate, false);
		if(_log.isDebugEnabled()) {
			_log.debug("setOverdueDate return");
		}
	}

	/**
	 * @param sortBy what kind of data will be used to sort workcases
	 * @param sortMode what kind of sort mode will be applied to workcases
	 * @return a immutable BPM sort representation for use with workcase service
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createWorkcaseSort(eu.w4.bpm.search.BPMWorkcaseSortBy,
	 *      eu.w4.bpm.search.BPMSortMode)
	 * @see #createWorkcaseSort(BPMWorkcaseSortBy, BPMSortMode, String)
	 */
	public final BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode) {
		return createWorkcaseSort(sortBy, sortMode, null);
	}

	/**
	 * @param sortBy what kind of data will be used to sort workcases
	 * @param sortMode what kind of sort mode will be applied to workcases
	 * @param sortElement if sortBy is set to
	 *        {@link BPMWorkcaseSortBy#WORKCASE_VARIABLE}, specify on witch
	 *        variable the sort will be applied
	 * @return a immutable BPM sort representation for use with workcase service
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createWorkcaseSort(eu.w4.bpm.search.BPMWorkcaseSortBy,
	 *      eu.w4.bpm.search.BPMSortMode, java.lang.String)
	 */
	public final BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode, String sortElement) {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcaseSort()");
		}
		return new BPMWorkcaseSortImpl(sortBy, sortMode, sortElement);
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the list of comments put on the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getComments(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public final List<BPMComment> getComments(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getComments(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFTcomment comments;

			comments = workcaseRef.wfGetComments();

			return WFConverter.toBPMComment(comments);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the list of documents put on the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getDocuments(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public final List<DMLocator> getDocuments(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getDocuments(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFTdocument attachedDocuments;

			attachedDocuments = workcaseRef.wfGetAncillaryDocs();

			return WFConverter.toBPMDocument(_sessionService, attachedDocuments);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param newComment The comment to attach to the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#attach(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId, eu.w4.bpm.BPMComment)
	 */
	public final void attach(BPMSessionId sessionId, BPMId workcaseId, BPMComment newComment) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling attach(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", newComment="+newComment+")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFcomment comment;

			comment = createTWFcomment();

			comment.setTitle(newComment.getTitle());
			comment.setContent(newComment.getContent());
			comment.setCreatorRef(WFConverter.toTWFactorRef(sessionId));

			TWFworkcaseRef workcaseRef;

			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			// The comment is attached through a name built from the workcase reference's id and
			// string.
			TWFname caseName = new TWFname(workcaseRef.getId(), workcaseRef
					.getStr());

			comment.wfAttachComment(caseName);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param newDocument The document to attach to the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#attach(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.data.DMLocator)
	 */
	public final void attach(BPMSessionId sessionId, BPMId workcaseId, DMLocator newDocument)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling attach(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", newDocument="+newDocument+")");
		}
		// This check runs before the session lookup, so a null document fails without opening a
		// connection.
		if (newDocument == null) {
			throw new NullPointerException("Cannot attach a null document");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFdocumentRef documentRef;

			documentRef = new TWFdocumentRef(WFConverter.toWFdocument(newDocument));

			documentRef.wfAttachDoc(WFConverter.toTWFworkcaseRef(workcaseId));
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param locator the document locator of the file to detach from the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#detach(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId, eu.w4.data.DMLocator)
	 * 
	 * @throws BPMUnknownDocumentException if document was not found in locator list of the workcase
	 */
	public void detach(BPMSessionId sessionId, BPMId workcaseId, DMLocator locator) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling detach(sessionId="+sessionId+
					", workcaseId="+workcaseId+", locator="+locator+")");
		}
		if (locator == null) {
			throw new NullPointerException("Cannot detach a null document");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			int docId = 0;
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			// For a WFLocator, the id is taken directly. Any other locator is matched by equals
			// against the locators of the workcase's documents, and the first match wins.
			if(!(locator instanceof WFLocator)) {
				TWFTdocument documents = workcaseRef.wfGetAncillaryDocs();
				for(int i=0; i<documents.getNbItems(); i++) {
					TWFdocument document = documents.documentAt(i);
					DMLocator currentLocator = WFConverter.getDocumentLocator(_sessionService, document);
					if(locator.equals(currentLocator)) {
						docId = document.getId();
						break;
					}
				}
			} else {
				docId = ((WFLocator)locator).getId();
			}
			
			// docId stays at its initial 0 when nothing matched. That case is rejected with
			// BPMUnknownDocumentException before any delete call.
			if(TWFid.isIdSet(docId) == false) {
				throw new BPMUnknownDocumentException("Document ["+locator+"] was not found on server");
			}
			TWFdocumentRef documentRef;
			documentRef = new TWFdocumentRef(docId);
			
			documentRef.wfDeleteDocument(workcaseRef);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
	
	/**
	 * Creates a new comment
	 * 
	 * @return the newly created comment
	 * 
	 * @throws BPMException if a problem occurs with BPM engine.
	 */
	private TWFcomment createTWFcomment() throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createTWFcomment()");
		}

		try {
			TWFruntimeFactory rf;
			rf = TWFruntimeFactory.newInstance();

			TWFcomment newComment;
			newComment = rf.createComment();

			return newComment;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseVariables the variables to set and save on workcase of identifier workcaseId
	 * @see eu.w4.bpm.service.BPMWorkcaseService#save(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMVariableMap)
	 */
	public final void save(BPMSessionId sessionId, BPMId workcaseId, BPMVariableMap workcaseVariables)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling save(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseVariables="+ workcaseVariables+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			if (workcaseVariables != null) {
				TWFTrawVariable tRawVariables;

				tRawVariables = WFConverter
						.toTWFTrawVariable(workcaseVariables);
				workcaseRef.wfSetCaseVariables(tRawVariables);
			}
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param stepId the identifier of the step for which a task will be created
	 * @return the id of the newly created task
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createTask(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public final BPMId createTask(BPMSessionId sessionId, BPMId workcaseId, BPMId stepId) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling createTask(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", stepId="+ stepId+")");
		}
		return createTask(sessionId, workcaseId, stepId, null);
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param stepId the identifier of the step for which a task will be created
	 * @param actorId the identifier of the actor who should execute the step
	 * @return the id of the newly created task
	 * @see eu.w4.bpm.service.BPMWorkcaseService#createTask(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public final BPMId createTask(BPMSessionId sessionId, BPMId workcaseId, BPMId stepId,
			BPMId actorId) throws BPMException {
		if(_log.isDebugEnabled()) { 
			_log.debug("Calling createTask(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", stepId="+stepId+
					", actorId="+actorId+")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFnodeRef nodeRef;
			nodeRef = WFConverter.toTWFnodeRef(stepId);

			TWFactorRef actorRef;
			actorRef = WFConverter.toTWFactorRef(actorId);

			TWFruntimeFactory rf;
			rf = TWFruntimeFactory.newInstance();

			TWFtaskRef taskRef;

			// The trailing nulls and -1 leave the other task parameters of the factory call unset.
			taskRef = rf.wfCreateTask(workcaseRef, nodeRef, actorRef, null, (short) -1, null, null, null, null); 
			return WFConverter.toBPMId(taskRef);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Controls that there is no attachment in the given filter
	 * <p>
	 * If an attechment was found, throws a {@link BPMException}
	 * 
	 * @param filterToControl the filter to control
	 * @throws BPMException in case of problem
	 */
	private void checkFilterHasNoAttachments(WFWorkcaseFilter filterToControl) throws BPMException {
		// Sub filters used in an OR must not request a max size or any attachment, since only
		// their selections become part of the where clause.
		if (filterToControl.getMaxSize() != 0) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter has max size filled.");
		}

		if (filterToControl.isInitiatorSnapshotAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter has initiator snapshot attachment requested.");
		}

		if (filterToControl.isProcessSnapshotAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter has process snapshot attachment requested.");
		}

		if (filterToControl.isWorkcaseCommentAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter has workcase comment attachment requested.");
		}

		if (filterToControl.isWorkcaseDocumentAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter hasworkcase document attachment requested.");
		}

		if (filterToControl.isWorkcaseVariableAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter hasworkcase variables attachment requested.");
		}

		if (filterToControl.isWorkcaseMetricsAttachmentRequested()) {
			throw new BPMException(
					"One of the sub workcase filters involved in the OR workcase filter hasworkcase metrics attachment requested.");
		}
	}

	/**
	 * Appends the where clause to the given building clause.
	 * 
	 * @param parentFilters the list of parent filters, to control that there is not cycle 
	 * @param whereClause the where clause builder
	 * @param filter the filter to convert to where clause
	 * @throws BPMException in case of problem with BPM
	 * @throws TWFexception in case of problem with W4 engine
	 */
	private void appendWhereClause(List<WFWorkcaseFilter> parentFilters, StringBuilder whereClause,
			WFWorkcaseFilter filter) throws BPMException, TWFexception {
		// Try to check that there is not cycle
		for (WFWorkcaseFilter parentFilter : parentFilters) {
			if (filter == parentFilter) {
					throw new BPMException("Cannot have a filter including a parent filter or itself on OR criterion");
			}
		}
		// Each group of OR filters becomes "(a)OR(b)", and the groups are joined with AND. For
		// example, groups {f1,f2} and {f3} produce "((c1)OR(c2))AND((c3))". The trailing
		// separators are trimmed after each loop.
		for (BPMWorkcaseFilter[] orFilters : filter.getOrFilterGroups()) {
			// Make a new list of filters, containing all the parent filters
			// and the current filter (for control)
			List<WFWorkcaseFilter> parents = new ArrayList<WFWorkcaseFilter>(parentFilters);
			parents.add(filter);

			StringBuilder andClause = new StringBuilder();
			for (BPMWorkcaseFilter orFilter : orFilters) {
				if (orFilter == null) {
					throw new NullPointerException("Cannot have a null filter");
				}

				if (!(orFilter instanceof WFWorkcaseFilter)) {
					throw new BPMException("Cannot treat filter, "
							+ "expecting instance of class [" + WFWorkcaseFilter.class + "] but was ["
							+ orFilter.getClass() + "]");
				}
				StringBuilder orClause = new StringBuilder();
				WFWorkcaseFilter wfOrFilter = (WFWorkcaseFilter) orFilter;
				
				checkFilterHasNoAttachments(wfOrFilter);

				final String result = WFConverter.toWhereClauseFromWFWorkcaseFilterSelections(wfOrFilter);

				if (result != null) {
					orClause.append(result);
				}

				if (wfOrFilter.getOrFilterGroups() != null
						&& wfOrFilter.getOrFilterGroups().size() > 0) {
					StringBuilder tmp = new StringBuilder();
					appendWhereClause(parents, tmp, wfOrFilter);
					if (tmp.length() > 0) {
						if (result != null) {
							// When the filter has both its own selections and nested groups, the
							// two parts are joined with AND.
							orClause.append("AND");
						}
						orClause.append(tmp);
					}
				}

				if (orClause.length() > 0) {
					andClause.append("(");
					andClause.append(orClause);
					andClause.append(")");
					andClause.append("OR");
				}
			}
			if (andClause.length() > 0) {
				andClause.setLength(andClause.length() - "OR".length() /* remove "OR" keyword */);
				whereClause.append("(");
				whereClause.append(andClause);
				whereClause.append(")");
				whereClause.append("AND");
			}
		}

		// This trim also runs when the builder already held text from the caller. It relies on
		// every non-empty path ending with the AND appended above.
		if (whereClause.length() > 0) {
			whereClause.setLength(whereClause.length() - "AND".length() /* remove "AND" keyword */);
		}
	}

	/**
	 * Parse the given filter to get a SQL "where clause". The algorithm used to
	 * generate the where clause is described here :
	 * 
	 * <ul>
	 * <li>Check that all sub filters have no attachments. It is an error if it has.
	 * <li>Generates the clause for the "current" filter if any
	 * <li>Generates the clause for each sub filter (OR clause), recursively, in the list of OR filter for the "current" filter
	 * <li>Each clause is put in a (...) clause and separated with OR clause.
	 * </ul>
	 * 
	 * @param filter the main filter to apply
	 * @return the name of type {@link TWFname} with SQL where clause for the attached filter for working with API
	 * 
	 * @throws BPMException if there is a sub filter containing more attachment to retrieve data
	 * @throws TWFexception in case of problem with API
	 */
	private TWFname getWhereClause(WFWorkcaseFilter filter) throws BPMException, TWFexception {
		String whereClauseString;
		
		// OR filter groups take priority. The older OR filter list is consulted only when there
		// are no groups.
		final List<BPMWorkcaseFilter[]> orFilterGroups = filter.getOrFilterGroups();
		if (orFilterGroups != null && orFilterGroups.size() > 0) {
			StringBuilder whereClauseBuilder = new StringBuilder();
			appendWhereClause(new ArrayList<WFWorkcaseFilter>(), whereClauseBuilder, filter);
			
			whereClauseString = whereClauseBuilder.toString();
		} else {
			whereClauseString = generateWhereClauseFromOrFilters(filter);
		}
		
		TWFname whereClause;
		if (whereClauseString == null) {
			whereClause = null;
		} else {
			whereClause = new TWFname(whereClauseString);
		}
		
		return whereClause;
	}

	/**
	 * Same as {@link #getWhereClause(WFWorkcaseFilter)} but for sub filters
	 * over a top level OR workcase service filter
	 * 
	 * @param filter the main filter to apply
	 * @return a String with SQL where clause for the attached filter
	 * 
	 * @throws BPMException if there is a sub filter containing more attachment to retrieve data
	 * @throws TWFexception in case of problem with API
	 */
	private String generateWhereClauseFromOrFilters(WFWorkcaseFilter filter) throws BPMException, TWFexception {
		// The older OR filter form is applied only with at least two sub filters; with fewer, no
		// where clause is produced.
		if (filter.getNotWorkingOrWorkcaseFilters() != null
				&& filter.getNotWorkingOrWorkcaseFilters().size() >= 2) {
			
			controlRecursivelyOrFilters(new ArrayList<WFWorkcaseFilter>(), filter, true);
			final StringBuffer generatedWhereClause = new StringBuffer(buildRecursivelyWhereClause(filter, true));

			// Each non-top-level filter adds "clause OR", so the last OR is cut off and the result
			// is wrapped in parentheses. For example, "aORbOR" becomes "(aORb)". A result shorter
			// than "OR" returns null.
			if (generatedWhereClause.length() >= "OR".length()) {
				generatedWhereClause.delete(
						generatedWhereClause.length() - "OR".length() /* Remove the OR itself */,
						generatedWhereClause.length());
				final StringBuffer result = new StringBuffer("(");
				result.append(generatedWhereClause);
				result.append(")");
				return result.toString();
			}
		}
		
		return null;
	}

	/**
	 * Recursively control that there is no sub filter containing attachments
	 * 
	 * @param parentFilters the parent filters of the current filter, to control that there are no cycle
	 * @param filterToControl the current filter to control
	 * @param topLevel <code>true<code> if the filter to control is the top level of the request, <code>false<code> otherwise
	 * @throws BPMException if a problem occurs
	 */
	private void controlRecursivelyOrFilters(
			List<WFWorkcaseFilter> parentFilters, WFWorkcaseFilter filterToControl, boolean topLevel)
		throws BPMException {
		// Try to check that there is not cycle
		for (WFWorkcaseFilter parentFilter : parentFilters) {
			if (parentFilter == filterToControl) {
					throw new BPMException("Cannot have a filter including a parent filter or itself on OR criterion");
			}
		}

		/*
		 * We don't need to check attachments of the top level. They can be set, but will not be taken into account in the search
		 */
		if (!topLevel) {
			checkFilterHasNoAttachments(filterToControl);
		}

		if (filterToControl.getNotWorkingOrWorkcaseFilters() != null) {
			for (WFWorkcaseFilter workcaseFilter : filterToControl.getNotWorkingOrWorkcaseFilters()) {
				// Make a new list of filters, containing all the parent filters
				// and the current filter (for control)
				List<WFWorkcaseFilter> parents = new ArrayList<WFWorkcaseFilter>(parentFilters);
				parents.add(filterToControl);
				controlRecursivelyOrFilters(parents, workcaseFilter, false);
			}
		}
	}

	/**
	 * Recursively builds the <code>WHERE</code> clause for the given filter
	 * 
	 * @param filter the filter to convert to where clause (sub filter for the top level)
	 * @param topLevel <code>true<code> if the filter to control is the top level of the request, <code>false<code> otherwise
	 * @return the SQL where clause corresponding to the given filter
	 * @throws TWFexception if a problem occurs
	 */
	private String buildRecursivelyWhereClause(WFWorkcaseFilter filter, boolean topLevel) throws TWFexception {
		StringBuffer whereClause = new StringBuffer();
		// The top-level filter's own selections are not included here, because they are applied
		// through the workcase criteria.
		if (!topLevel) {
			String result = WFConverter.toWhereClauseFromWFWorkcaseFilterSelections(filter);
			if (result != null) {
				whereClause.append(result);
				whereClause.append("OR");
			}
		}

		if (filter.getNotWorkingOrWorkcaseFilters() != null
				&& filter.getNotWorkingOrWorkcaseFilters().size() != 0) {
			for (WFWorkcaseFilter workcaseFilter : filter.getNotWorkingOrWorkcaseFilters()) {
				whereClause.append(buildRecursivelyWhereClause(workcaseFilter, false));
			}
			return whereClause.toString();
		} else {
			return whereClause.toString();
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseIds identifier of desired workcases
	 * @see eu.w4.bpm.service.BPMWorkcaseService#cancel(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId...)
	 */
	public final void cancel(BPMSessionId sessionId, BPMId... workcaseIds) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling cancel(sessionId="+sessionId+
					", workcaseIds="+workcaseIds+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFTworkcaseRef workcaseTrefs;
			workcaseTrefs = new TWFTworkcaseRef();

			// All ids are collected and then sent in a single call. An empty list still makes the
			// engine call.
			for (int i = 0; i < workcaseIds.length; i++) {
				workcaseTrefs.add(WFConverter.toTWFworkcaseRef(workcaseIds[i]));
			}

			// The cancel is forced, so the engine cancels the workcase whatever state its tasks
			// are in.
			workcaseTrefs.wfCancelTcase(FORCE_WORKCASE_CANCEL);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("cancel return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseIds identifier of desired workcases
	 * @see eu.w4.bpm.service.BPMWorkcaseService#delete(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId...)
	 */
	public final void delete(BPMSessionId sessionId, BPMId... workcaseIds) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling delete(sessionId="+sessionId+
					", workcaseIds="+workcaseIds+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFTworkcaseRef workcaseTrefs;
			workcaseTrefs = new TWFTworkcaseRef();

			for (int i = 0; i < workcaseIds.length; i++) {
				workcaseTrefs.add(WFConverter.toTWFworkcaseRef(workcaseIds[i]));
			}

			workcaseTrefs.wfDeleteTcase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()){
			_log.debug("delete return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param workcaseName the new name of the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setName(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, java.lang.String)
	 */
	public final void setName(BPMSessionId sessionId, BPMId workcaseId, String workcaseName)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setName(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", workcaseName="+workcaseName+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFworkcase workcase;
			workcase = workcaseRef.wfGetCase();
			// Uniqueness is not generated, so a name that clashes comes back as an engine error
			// instead of being renamed.
			workcase.wfModifyCaseName(new TWFname(workcaseName), DO_NOT_GENERATE_UNIQUE_WORKCASE_NAME);
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()){
			_log.debug("setName return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param priority the new priority of the workcase (default is 0)
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setPriority(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, int)
	 */
	public final void setPriority(BPMSessionId sessionId, BPMId workcaseId, int priority)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setPriority(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", priority="+priority+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFworkcase workcase;
			workcase = workcaseRef.wfGetCase();
			// The int priority is narrowed to short, so values outside -32768..32767 wrap. For
			// example, 40000 becomes -25536.
			workcase.setPriority((short) priority);
			workcase.wfModifyCase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()){
			_log.debug("setPriority return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param responsibleId the new responsible of the workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setResponsibleId(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public final void setResponsibleId(BPMSessionId sessionId, BPMId workcaseId, BPMId responsibleId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setResponsibleId(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", responsibleId="+responsibleId+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			WFConverter.toTWFworkcaseRef(workcaseId).wfSetCaseResponsible(
					WFConverter.toTWFactorRef(responsibleId));
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()){
			_log.debug("setResponsibleId return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param responsibleRoleId the new responsible role id (default is <code>null</code>)
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setResponsibleRoleId(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public final void setResponsibleRoleId(BPMSessionId sessionId, BPMId workcaseId,
			BPMId responsibleRoleId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling setResponsibleRoleId(sessionId="+sessionId+
					", workcaseId="+workcaseId+
					", responsibleRoleId="+responsibleRoleId+ ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFworkcase workcase;
			workcase = workcaseRef.wfGetCase();

			TWFroleRef responsibleRole;
			responsibleRole = WFConverter.toTWFroleRef(responsibleRoleId);

			workcase.setRespRoleRef(responsibleRole);
			workcase.wfModifyCase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("setResponsibleRoleId return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param domainId The new domain where will be located the workcase after the execution to this method.
	 * @see eu.w4.bpm.service.BPMWorkcaseService#setDomainId(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId, eu.w4.bpm.BPMId)
	 */
	public final void setDomainId(BPMSessionId sessionId, BPMId workcaseId, BPMId domainId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling setDomainId(sessionId="+sessionId+
					", workcaseId="+workcaseId+", domainId="+domainId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFworkcase workcase;
			workcase = workcaseRef.wfGetCase();

			TWFdomainRef domainRef;

			domainRef = WFConverter.toTWFdomainRef(domainId);
			workcase.setDomainRef(domainRef);
			workcase.wfModifyCase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("setDomainId return");
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the total inactive time of workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getInactiveDuration(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final Duration getInactiveDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getInactiveDuration(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFcaseMetrics workcaseMetrics;

			workcaseMetrics = workcaseRef.wfGetCaseMetrics();

			return WFConverter.convertTWFdateToDuration(workcaseMetrics
					.getDormantDuration());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the total active time of workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getActiveDuration(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	public final Duration getActiveDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(_log.isDebugEnabled()) { 
			_log.debug("Calling getActiveDuration(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}

		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFcaseMetrics workcaseMetrics;

			workcaseMetrics = workcaseRef.wfGetCaseMetrics();

			return WFConverter.convertTWFdateToDuration(workcaseMetrics
					.getActiveDuration());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
	
	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @return the total on hold time of workcase
	 * @deprecated Use {@link #getSuspendedDuration(BPMSessionId, BPMId)} or {@link #getSavedDuration(BPMSessionId, BPMId)} instead.
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getOnHoldDuration(eu.w4.bpm.service.BPMSessionId,
	 *      eu.w4.bpm.BPMId)
	 */
	@Deprecated
	public final Duration getOnHoldDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getOnHoldDuration(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFcaseMetrics workcaseMetrics;

			workcaseMetrics = workcaseRef.wfGetCaseMetrics();

			return WFConverter.convertTWFdateToDuration(workcaseMetrics
					.getOnholdDuration());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getSavedDuration(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public final Duration getSavedDuration(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		/*
		 * Get the on hold duration of the workcase as the saved duration, since
		 * it is the same. The getOnHoldDuration method will control that the
		 * call is performed when the session is opened, so no need to control
		 * the BPM session here.
		 */
		return getOnHoldDuration(sessionId, workcaseId);
	}

	/**
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getSuspendedDuration(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public final Duration getSuspendedDuration(BPMSessionId sessionId, BPMId workcaseId)
			throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling getSuspendedDuration(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFcaseMetrics workcaseMetrics;
			workcaseMetrics = workcaseRef.wfGetCaseMetrics();

			return WFConverter.convertTWFdateToDuration(workcaseMetrics
					.getSuspendedDuration());
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#getProcessId(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public BPMId getProcessId(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		BPMId processId;
		WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);
			TWFworkcase wfWorkcase = workcaseRef.wfGetCase();
			TWFname name = wfWorkcase.getProcedureRef();
			processId = WFConverter.toBPMId(name); 
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		return processId;
	}
	
	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param variableNames The list of variable names (list of name strings) to load from the workcase
	 * @return the variable map containing the (loaded) variable for workcase designated by workcaseId
	 * @throws BPMException if a problem occurs when communicating with engine
	 */
	public BPMVariableMap getVariables(BPMSessionId sessionId, BPMId workcaseId, Collection<String> variableNames)
			throws BPMException {
		BPMVariableMap variables;
		
		variables = BPMVariables.createVariableMap();
		
		WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			
			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);

			TWFworkcase workcase;
			
			workcase = workcaseRef.wfGetCase();
			
			TWFTprocVariable procedureVariables;
			
			procedureVariables = workcase.getProcedureRef().wfGetProcVariables();
			
			TWFTrawVariable rawVariables;
			
			rawVariables = workcase.wfGetCaseVariables(true);
				
			Enumeration<?> e;
			
			e = rawVariables.getRawNames();
			
			while (e.hasMoreElements()) {
				String variableName;
				
				variableName = (String) e.nextElement();

				// Only the raw variables whose names are in variableNames are converted. Requested
				// names that the workcase does not have are silently missing from the map.
				if (variableNames.contains(variableName)) {
					TWFrawVariable rawVariable;
					BPMVariable variable;

					rawVariable = new TWFrawVariable(variableName, rawVariables
							.getValues(variableName));

					variable = WFConverter.toBPMVariable(_sessionService, rawVariable,
							procedureVariables);

					variables.put(variable);
				}
			}

		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		return variables;
	}

	private String xmlNodeToString(Node node)
		throws TransformerException, IOException
	{
		Source source = new DOMSource(node);
		StringWriter stringWriter = new StringWriter();
		Result result = new StreamResult(stringWriter);
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer();
		transformer.transform(source, result);
		String nodeAsString = stringWriter.getBuffer().toString();
		stringWriter.close();
		return nodeAsString;
	}
	
	private void appendCDataText(Document document, Element element, String subElementName, String text) {
		Element subElement = document.createElement(subElementName); 
		element.appendChild(subElement);
		CDATASection cdata = document.createCDATASection(text);
		subElement.appendChild(cdata);
	}
	
	private Node createNode(final Document document, byte[] bytes) throws Exception {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities of the lane XML
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        documentBuilderFactory.setXIncludeAware(false);
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
        Document domDocument;

        domDocument =
                builder.parse(new org.xml.sax.InputSource(
                        new ByteArrayInputStream(bytes)));

        Element element = domDocument.getDocumentElement();
        return document.adoptNode(element);
    }
	
	public String getNodeValue(Node node) {
        NodeList nodeList = node.getChildNodes();
        // This assumes the node has at least one child. An element with no children makes item(0)
        // null and throws, which the lane loop catches.
        return nodeList.item(0).getNodeValue();
    }

	/**
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseId identifier of desired workcase
	 * @param wishedVersion The version of the follow up to get
	 * @return the graphical follow up of the workcase of identifier workcaseId
	 * @throws BPMException if a problem occurs when communicating with engine
	 */
	public String getGraphicalFollowUpXml(final BPMSessionId sessionId,
			final BPMId workcaseId, final int wishedVersion)
		throws BPMException {
		String followUp;
		final int version;
		
		// The version written to the parameters element is always 1, whatever wishedVersion holds;
		// the argument is not read anywhere in the method.
		version = 1;
		
		WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
	        Document document = documentBuilder.newDocument();
			final Element rootElement = document.createElement(GFU_NODE_GRAPHICAL_FOLLOW_UP);
	        document.appendChild(rootElement);
	        
	        // Handle parameters element
	        final Element parametersElement = document.createElement(GFU_NODE_PARAMETERS);
	        rootElement.appendChild(parametersElement);
	        // The bounds start at MAX_VALUE, -1 and, as every y is negated, MIN_VALUE so that the
	        // first coordinate seen replaces them. If there are no steps, links or lanes, the
	        // parameters are written with these start values.
	        int xMinimum = Integer.MAX_VALUE;
	        int yMinimum = Integer.MAX_VALUE;
	        int xMaximum = -1;
	        int yMaximum = Integer.MIN_VALUE;
	        
			TWFworkcaseRef workcaseRef;
			
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);
			
			TWFworkcase workcase;
			
			workcase = workcaseRef.wfGetCase();
			
			final Element workcaseElement = document.createElement(GFU_NODE_WORKCASE);
			rootElement.appendChild(workcaseElement);
			
			workcaseElement.setAttribute(GFU_ATTRIBUTE_INTERNAL_ID,
					Integer.toString(workcase.getId()));
			
			final String workcaseName = workcase.getStr();
			if (!Helper.isEmpty(workcaseName)) {
				appendCDataText(document, workcaseElement, GFU_NODE_LOGICAL_ID, workcaseName);
			}
			
			// All tasks of the workcase are fetched once and grouped by node name, before the
			// steps are walked.
			final Map<String, List<TWFtask>> tasksPerNode = new HashMap<String, List<TWFtask>>();
			
			{
				final TWFTtaskSelection selection;
				
				selection = new TWFTtaskSelection();
				selection.addSelection(TWFtaskCrit.WF_CRIT_CASE, TWFoperator.WF_EQUAL, new TWFid(workcase.getId()));
				
				TWFTtask tasks;
				tasks = TWFTtask.wfSearchTask(selection, TWFtaskSortBy.WF_NOSORT, TWFsortMode.WF_NOSORT, (short) 0);
				
				for (int i=0; i < tasks.nbItems(); i++) {
					final TWFtask task;
					
					task = tasks.taskAt(i);
					
					final String nodeStr;
					
					nodeStr = task.getNodeRef().getStr();
					
					final List<TWFtask> nodeTasks;
					
					if (tasksPerNode.containsKey(nodeStr)) {
						nodeTasks = tasksPerNode.get(nodeStr);
					} else {
						nodeTasks = new ArrayList<TWFtask>();
						tasksPerNode.put(nodeStr, nodeTasks);
					}
					
					nodeTasks.add(task);
				}
			}
			
			final TWFicn icn;
			TWFTnode nodes;
			TWFTgraphicNode graphNodes;
			
			icn = workcase.getIcnRef().wfGetIcn();
			nodes = icn.getTnode();
			TWFgraphic graphic = icn.unMarshallGraphics();
			graphNodes = graphic.getNodes();
			
			final Element stepsElement;
			
			stepsElement = document.createElement(GFU_NODE_STEPS);
			rootElement.appendChild(stepsElement);
			
			// Only named nodes are indexed here. Watched-step lookups and the deadline helper see
			// only these names.
			final Map<String, TWFnode> nodesPerName = new HashMap<String, TWFnode>();
			for (int i=0; i<nodes.nbItems(); i++) {
				TWFnode node = nodes.nodeAt(i);
				
				if (!Helper.isEmpty(node.getStr())) {
					nodesPerName.put(node.getStr(), node);
				}
			}
			
			for (int i=0; i<nodes.nbItems(); i++) {
				final Element stepElement;
				
				stepElement = document.createElement(GFU_NODE_STEP);
				stepsElement.appendChild(stepElement);
				
				final TWFnode node;
				
				node = nodes.nodeAt(i);

				// Node strings can be null !!
				final String name = node.getStr();
				final String description = node.getDescription();
				
				if (!Helper.isEmpty(name)) {
					appendCDataText(document, stepElement, GFU_NODE_LOGICAL_ID, name);
				}
				
				if (!Helper.isEmpty(description)) {
					appendCDataText(document, stepElement, GFU_NODE_DESCRIPTION, description);					
				}
				
				final boolean isSubProcess;
				
				// Node type 10 is a sub process
				isSubProcess = node.getType() == WFConverter.SUB_PROCESS_TYPE;
				
				final String elementName;
	
				if (isSubProcess) {
					elementName = GFU_NODE_SUB_PROCESS;
				} else {
					elementName = GFU_NODE_ACTIVITY;
				}
	
				final Element activitySubProcessElement;
				
				activitySubProcessElement = document.createElement(elementName);
				stepElement.appendChild(activitySubProcessElement);
				
				final String activitySubProcessName = node.getActivitySubProcedure().getStr();
				if (!Helper.isEmpty(activitySubProcessName)) {
					appendCDataText(document, activitySubProcessElement, GFU_NODE_LOGICAL_ID, activitySubProcessName);					
				}
				
				// Step ids use the "step" prefix plus the engine node id. refid and
				// algoReferencedStepId use the same form so they match.
				stepElement.setAttribute(GFU_ATTRIBUTE_ID, GFU_STEP_ID_PREFIX + node.getId());
				// The index is the node's position in the node list; the start and end step
				// indices of a link refer to this position.
				stepElement.setAttribute(GFU_ATTRIBUTE_INDEX, Integer.toString(i));
				
				final int x, y;
				x = node.getCenter().getX();
				// Engine y coordinates are negated so that the XML uses a y axis pointing the
				// other way. For example, a centre at (120, 45) is written as x=120, y=-45. Every
				// y value in this method (steps, labels, link points) is flipped the same way, so
				// they stay comparable.
				y = node.getCenter().getY() * -1;
				stepElement.setAttribute(GFU_ATTRIBUTE_X, Integer.toString(x));
				stepElement.setAttribute(GFU_ATTRIBUTE_Y, Integer.toString(y));
	
				final int width, height;
				// Width and height come from the offset between the tag centre and the node
				// centre, with the height also negated. For example, a centre at (100, 40) and a
				// tag centre at (130, 20) give width 30 and height 20.
				width = node.getTagCenter().getX() - node.getCenter().getX();
				height = -1 * (node.getTagCenter().getY() - node.getCenter().getY());
				stepElement.setAttribute(GFU_ATTRIBUTE_WIDTH, Integer.toString(width));
				stepElement.setAttribute(GFU_ATTRIBUTE_HEIGHT, Integer.toString(height));
				
				// Label rectangles are read by the same index i as the node, which relies on
				// graphNodes having one entry per node in the same order.
				if(graphNodes != null) {
					stepElement.setAttribute(GFU_ATTRIBUTE_LABEL_LEFT,
							Integer.toString(graphNodes.graphicNodeAt(i)
									.getNameRect().getLeft()));

					stepElement.setAttribute(GFU_ATTRIBUTE_LABEL_TOP,
							Integer.toString(graphNodes.graphicNodeAt(i)
									.getNameRect().getTop() * -1));

					stepElement.setAttribute(GFU_ATTRIBUTE_LABEL_BOTTOM,
							Integer.toString(graphNodes.graphicNodeAt(i)
									.getNameRect().getBottom() * -1));

					stepElement.setAttribute(GFU_ATTRIBUTE_LABEL_RIGHT,
							Integer.toString(graphNodes.graphicNodeAt(i)
									.getNameRect().getRight()));

				}
				
				if (xMinimum > x) {
					xMinimum = x;
				}
				if (yMinimum > y) {
					yMinimum = y;
				}
				if (xMaximum < (x + width)) {
					xMaximum = x + width;
				}
				if (yMaximum < (y + height)) {
					yMaximum = y + height;
				}
				stepElement.setAttribute(GFU_ATTRIBUTE_TYPE, WFClientSideHelper.toBPMStepType(node.getType()).name());
	
				/*
				 * Only add the tasks per state if the node str is defined
				 * because it is the node str which gives access to the step
				 * information
				 */
				if (!Helper.isEmpty(node.getStr())
						&& tasksPerNode.containsKey(node.getStr())) {
					final Element tasksPerStateElement;
					
					tasksPerStateElement = document.createElement(GFU_NODE_TASKS_PER_STATE);
					stepElement.appendChild(tasksPerStateElement);

					final Element subWorkcasesElement;
					boolean hasSubWorkcases;
					
					// The sub-workcases element is built off the tree and attached only when at
					// least one child workcase is found, so no empty element is emitted.
					subWorkcasesElement = document.createElement(GFU_NODE_SUB_WORKCASES);
					hasSubWorkcases = false;
					
					int aliveNumber, deadNumber, doneNumber, cancelledNumber;

					aliveNumber = 0;
					deadNumber = 0;
					doneNumber = 0;
					cancelledNumber = 0;
					
					final List<TWFtask> nodeTasks = tasksPerNode.get(node.getStr());
					for (TWFtask task : nodeTasks) {
						final BPMState state = WFClientSideHelper.toBPMState(task.getState());
						
						// This relies on the declaration order of BPMState: every state up to and
						// including SUSPENDED counts as alive, and every later state counts as
						// dead. Reordering the enum changes these counts. DONE and CANCELLED are
						// counted again within dead, so dead is at least done plus cancelled.
						if (state.compareTo(BPMState.SUSPENDED) <= 0) {
							aliveNumber++;
						} else {
							deadNumber++ ;
							if (state == BPMState.DONE) {
								doneNumber++;
							} else if (state == BPMState.CANCELLED) {
								cancelledNumber++;
							}
						}
						
						// If the current step is a sub process
						if (isSubProcess) {
							final TWFTworkcaseSelection parentTaskSelections;
							TWFTworkcase subWorkcases;
							
							/*
							 * Get the list of workcases having the task as parent task
							 */
							parentTaskSelections = new TWFTworkcaseSelection();
							parentTaskSelections.addSelection(TWFworkcaseCrit.WF_CRIT_PARENT_TASK,
									TWFoperator.WF_EQUAL, new TWFid(task.getId()));
							subWorkcases = TWFTworkcase.wfSearchCase(parentTaskSelections,
									TWFworkcaseSortBy.WF_NOSORT,
									TWFsortMode.WF_NOSORT, (short) 0);
							
							if (subWorkcases.getNbItems() > 0) {
								// A sub-process task is expected to have at most one child
								// workcase. A second child aborts the whole follow-up with a
								// BPMException rather than being skipped.
								if (subWorkcases.getNbItems() != 1) {
									throw new BPMException("Should ony have one sub workcase for task ["
											+ task.getId() + "]");
								}
								hasSubWorkcases = true;
								
								final int workcaseInternalId;
								
								workcaseInternalId = subWorkcases.workcaseAt(0).getId();
								final Element subWorkcaseElement; 
								
								subWorkcaseElement = document.createElement(GFU_NODE_SUB_WORKCASE);
								subWorkcasesElement.appendChild(subWorkcaseElement);
								subWorkcaseElement.setAttribute(GFU_ATTRIBUTE_INTERNAL_ID,
										Integer.toString(workcaseInternalId));
								
							}
						}
					}
					tasksPerStateElement.setAttribute(GFU_ATTRIBUTE_ALIVE, Integer.toString(aliveNumber));
					tasksPerStateElement.setAttribute(GFU_ATTRIBUTE_DEAD, Integer.toString(deadNumber));
					tasksPerStateElement.setAttribute(GFU_ATTRIBUTE_DONE, Integer.toString(doneNumber));
					tasksPerStateElement.setAttribute(GFU_ATTRIBUTE_CANCELLED, Integer.toString(cancelledNumber));
					
					if (hasSubWorkcases) {
						stepElement.appendChild(subWorkcasesElement);
					}
				}
				
				final BPMDeadlineType deadlineType;
				
				deadlineType = WFConverter.getBPMDeadlineType(node);
				if (deadlineType != null) {
					stepElement.setAttribute(GFU_ATTRIBUTE_DEADLINE_TYPE, deadlineType.name());
					if (deadlineType == BPMDeadlineType.GIVEN_STEPS) {
						final List<String> watchedSteps;
						
						watchedSteps = WFConverter.getWatchedStepsForDeadline(nodesPerName.keySet(), node);
						
						if (watchedSteps.size() > 0) {
							final Element watchedStepsElement;
							
							watchedStepsElement = document.createElement(GFU_NODE_WATCHED_STEPS);
							stepElement.appendChild(watchedStepsElement);
							
							for (String watchedStep : watchedSteps) {
								final Element watchedStepElement;
								
								watchedStepElement = document.createElement(GFU_NODE_WATCHED_STEP);
								watchedStepsElement.appendChild(watchedStepElement);
								final TWFnode referedNode;
								
								// A watched step whose name matches no node still produces a
								// watchedStep element, but that element has no refid.
								referedNode = nodesPerName.get(watchedStep);
								if (referedNode != null) {
									watchedStepElement.setAttribute(GFU_ATTRIBUTE_REFID,
											GFU_STEP_ID_PREFIX + referedNode.getId());
								}
							}
						}
					}
				}
				
				final BPMStepAlgo algo;
				
				algo = WFConverter.toBPMStepAlgo(node.getAlgo());
				stepElement.setAttribute(GFU_ATTRIBUTE_ALGO, algo.name());
				
				// The algorithm code decides which reference attribute is written. Codes 1, 6, 10,
				// 12 and 14 read getDynAssign() without a null check. Codes 2, 7 and 9 read
				// getSameAs() without a null check.
				switch (node.getAlgo()) {
					// Algorithms referencing a process variable
					case 1 :
					case 6 :
					case 10 :
					case 12 :
					case 14 :
						stepElement.setAttribute(GFU_ATTRIBUTE_ALGO_REFERENCED_VARIABLE, node.getDynAssign().getStr());
						break ;
		
					// Algorithms referencing another step
					case 2 :
					case 7 :
					case 9 : 
						stepElement.setAttribute(GFU_ATTRIBUTE_ALGO_REFERENCED_STEP_ID, GFU_STEP_ID_PREFIX + node.getSameAs().getId());
						break ;
		
					// Algorithms optionally referencing a process variable and a role
					case 8 :
					case 11 :
					case 13 :
							
						if ((node.getDynAssign() != null) && (!Helper.isEmpty(node.getDynAssign().getStr()))) {
							stepElement.setAttribute(GFU_ATTRIBUTE_ALGO_REFERENCED_VARIABLE, node.getDynAssign().getStr());
						}
						
						if ((node.getRoleRef() != null) && (!Helper.isEmpty(node.getRoleRef().getStr()))) {
							stepElement.setAttribute(GFU_ATTRIBUTE_ALGO_REFERENCED_ROLE, node.getRoleRef().getStr());
						}
							
						break ;
		
					default :
						break ;
				}
			}
			
			final Element linksElement = document.createElement(GFU_NODE_LINKS);
			rootElement.appendChild(linksElement);
			
			TWFTarc arcs;
			
			arcs = icn.getTarc();
			
			for (int i=0; i<arcs.nbItems(); i++) {
				final Element linkElement;
				
				linkElement = document.createElement(GFU_NODE_LINK);
				linksElement.appendChild(linkElement);
				
				final TWFarc arc;
				
				arc = arcs.arcAt(i);
				
				final String text;
				
				text = arc.getName().getStr();
				// A link with a null name gets no text element. An empty string still produces
				// one.
				if (text != null) {
					appendCDataText(document, linkElement, GFU_NODE_TEXT, text);
				}
				
				linkElement.setAttribute(GFU_ATTRIBUTE_START_STEP, Integer.toString(arc.getPreviousIndice()));
				linkElement.setAttribute(GFU_ATTRIBUTE_END_STEP, Integer.toString(arc.getNextIndice()));
				
				final BPMLinkType type;
				
				type = WFConverter.getBPMLinkType(arc);
				linkElement.setAttribute(GFU_ATTRIBUTE_TYPE, type.name());
				linkElement.setAttribute(GFU_ATTRIBUTE_IS_SYNCHRONIZATION_LINK,
						Boolean.toString(WFConverter.isSynchronizationLink(arc)));
				
				final Element pointsElement = document.createElement(GFU_NODE_POINTS);
				linkElement.appendChild(pointsElement);
				
				TWFTpoint points;
					
				points = arc.getTpoint();
				
				for (int j=0; j<points.nbItems(); j++) {
					final Element pointElement;
					
					pointElement = document.createElement(GFU_NODE_POINT);
					pointsElement.appendChild(pointElement);
					
					final TWFpoint point;
					
					point = points.pointAt(j);
					final int x, y;
					x = point.getX();
					y = point.getY() * -1;
					pointElement.setAttribute(GFU_ATTRIBUTE_X, Integer.toString(x));
					pointElement.setAttribute(GFU_ATTRIBUTE_Y, Integer.toString(y));
					if (xMinimum > x) {
						xMinimum = x;
					}
					if (yMinimum > y) {
						yMinimum = y;
					}
					if (xMaximum < x) {
						xMaximum = x;
					}
					if (yMaximum < y) {
						yMaximum = y;
					}
				}
			}
			
			// we need to know if the engine supports lanes
			if(isSupportLanes(sessionId)){
				
				// Handle lanes element
				final Element lanesElement = document.createElement(GFU_LANES);
				rootElement.appendChild(lanesElement);
				TWFTprocAttribute procAttributes = null;
				
				TWFTprocattributeSelection procAttributeSelection = new TWFTprocattributeSelection();
				procAttributeSelection.addSelection(TWFprocattributeCrit.WF_CRIT_PROCEDURE, TWFoperator.WF_EQUAL, new TWFid(workcase.getProcedureRef().getId()));
				procAttributes = TWFTprocAttribute.wfSearchProcAttribute(procAttributeSelection, TWFprocattributeSortBy.WF_NOSORT, TWFsortMode.WF_NOSORT, (short) 0);
				
				for (int ii=0; ii<procAttributes.nbItems(); ii++) {
					TWFblob blob = (TWFblob)procAttributes.procAttributeAt(ii).getAttributeValue().getValue();
					
					try {
						final Node laneNode;
						
						// The lane XML is parsed into a separate document and then adopted into
						// the output document, so it can be appended there. The name of the
						// process attribute is added as a "str" CDATA child.
						laneNode = createNode(document, blob.getData());			
						appendCDataText(document, (Element)laneNode, "str", procAttributes.procAttributeAt(ii).getProcAttrId().getName().getStr());
						lanesElement.appendChild(laneNode);
	
						NodeList children = laneNode.getChildNodes();
						double posX = 0;
						double posY = 0;
						double width = 0;
						double height = 0; 
						
						for (int jj=0; jj < children.getLength(); jj++) {
							Node childNode = children.item(jj);
							if (childNode.getNodeName() != null){
								if (childNode.getNodeName().equals("posX")) {
									posX = Double.parseDouble(getNodeValue(childNode));
								} else if (childNode.getNodeName().equals("posY")) {
									posY = Double.parseDouble(getNodeValue(childNode));
								} else if (childNode.getNodeName().equals("width")) {
									width = Double.parseDouble(getNodeValue(childNode));
								} else if (childNode.getNodeName().equals("height")) {
									height = Double.parseDouble(getNodeValue(childNode));
								}
							}
						}
						
						// Lane coordinates are doubles and are truncated to int when they widen
						// the bounds. For example, posX 10.7 and width 5.6 give xMaximum 16.
						if (xMinimum > posX) {
							xMinimum = (int)posX;
						}
						if (yMinimum > posY) {
							yMinimum = (int)posY;
						}
						if (xMaximum < (posX + width)) {
							xMaximum = (int)(posX + width);
						}
						if (yMaximum < (posY + height)) {
							yMaximum = (int)(posY + height);
						}
						
					} catch (Exception e){
						// On error, the lanes are not added at all
						e.printStackTrace();
						rootElement.removeChild(lanesElement);
		                break;
		            }
				}
				
			}
			
			// Fill the parameters element
			
			parametersElement.setAttribute(GFU_ATTRIBUTE_VERSION, Integer.toString(version));
			parametersElement.setAttribute(GFU_ATTRIBUTE_X_MINIMUM, Integer.toString(xMinimum));
			parametersElement.setAttribute(GFU_ATTRIBUTE_X_MAXIMUM, Integer.toString(xMaximum));
			parametersElement.setAttribute(GFU_ATTRIBUTE_Y_MINIMUM, Integer.toString(yMinimum));
			parametersElement.setAttribute(GFU_ATTRIBUTE_Y_MAXIMUM, Integer.toString(yMaximum));
			
			followUp = xmlNodeToString(document);
			
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Exception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		
		return followUp;
	}
	
	/**
	 * 
	 * @param sessionId Session proving native authenthication to server
	 * @param workcaseIds identifier of desired workcase
	 * @see eu.w4.bpm.service.BPMWorkcaseService#archive(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId...)
	 */
	public final void archive(BPMSessionId sessionId, BPMId... workcaseIds) throws BPMException {
		if(_log.isDebugEnabled()) {
			_log.debug("Calling archive(sessionId="+sessionId+
					", workcaseIds="+workcaseIds+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFTworkcaseRef workcaseTrefs;
			workcaseTrefs = new TWFTworkcaseRef();

			for (int i = 0; i < workcaseIds.length; i++) {
				workcaseTrefs.add(WFConverter.toTWFworkcaseRef(workcaseIds[i]));
			}

			workcaseTrefs.wfArchiveTcase();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()){
			_log.debug("archive return");
		}
	}

	/**
	 * @see 
	 *  eu.w4.bpm.service.BPMWorkcaseService#reopen(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public void reopen(BPMSessionId sessionId, BPMId workcaseId) throws BPMException {
		if(_log.isDebugEnabled()){
			_log.debug("Calling reopen(sessionId="+sessionId+
					", workcaseId="+workcaseId+")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);

		try {
			WFConverter.openConnection(nativeSession);

			TWFworkcaseRef workcaseRef;
			workcaseRef = WFConverter.toTWFworkcaseRef(workcaseId);
			
			workcaseRef.wfPushCaseBack();
		} catch (TWFexception e) {
			BPMException exp;

			exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("reopen return");
		}
	}

	/**
	 * Examines if engine supports Lanes.
	 * 
	 * @param sessionId
	 * its equivalent in the client side
	 * (that is to say, the WFNativeSession used) has already
	 * been obtained and is still valid (not expired) 
	 * 
	 * @return if engine supports Lanes return true; otherwise, false
	 */
	public boolean isSupportLanes(BPMSessionId sessionId) {
		
		boolean result = false;
		
		try {
			
			// A session that is invalid or expired makes toNativeSession throw, which the catch
			// below turns into false.
			WFNativeSession nativeSession = toNativeSession(sessionId);
			
			if (nativeSession != null) {
				
				TWFserverConfig oServerConfig = nativeSession.wfGetServerConfig();
					
				if (oServerConfig != null) {
					int iEngineVersion = oServerConfig.getEngineExternalVersion();
					int iMinimalSupportedEngineVersion = MINIMAL_SUPPORTED_ENGINE_VERSION_FOR_PROC_ATTRIBUTES;
					
					// Lanes come from process attributes, and these are read only when the engine
					// version is at least the constant threshold.
					if (iEngineVersion >= iMinimalSupportedEngineVersion) {
						result = true;
					}

				}
				
			}
			
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
}
