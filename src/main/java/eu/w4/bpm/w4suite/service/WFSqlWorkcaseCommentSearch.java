/*
 * Loads the comments of a set of workcases in one query and groups them by workcase id.
 * performSearchComments builds SELECT, FROM and WHERE in that order into one StringBuilder. The
 * WHERE limits the case id to a caller-supplied subquery whose placeholders are bound from the
 * given parameter list. Each row becomes a comment with its title, text and creation date, and a
 * creator id paired with the creator's name from the joined actor table. Result columns are read
 * back as table alias followed by column name, e.g. WCcid or CAname.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMComments;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.w4suite.WFId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages search about workcase comments 
 *
 */
public final class WFSqlWorkcaseCommentSearch 
	extends WFSqlSearchManager 
	{
		
	public WFSqlWorkcaseCommentSearch (WFSqlSearch sqlSearch) {
		super(sqlSearch);
	}
	
	private void createSelect(StringBuilder select) {
		select.append("SELECT ");
		addColumnForSelectWithoutSeparator(select, "WC", "cid");
		addColumnForSelect(select, "WC", "title");
		addColumnForSelect(select, "WC", "comments");
		addColumnForSelect(select, "WC", "creator_id");
		addColumnForSelect(select, "WC", "creation_date");
		addColumnForSelect(select, "CA", "id");
		addColumnForSelect(select, "CA", "name");
	}
	
	private void createFrom(StringBuilder from) {
		from.append(" FROM");
		addTable(from, "case_comments", "WC");
		// Joins actor on its id matching the comment's creator_id to get the creator name; as an
		// inner join, a comment with no matching actor row yields no result.
		addTableInnerJoin(from, "actor", "CA", "id", "WC", "creator_id");
	}
	
	private void createWhere(StringBuilder where, String workcaseIdsQuery) {
		where.append(" WHERE ");
		// The workcase id query is embedded as SQL text, so the parameters passed to executeQuery
		// must be exactly the ones its placeholders expect.
		addInCriterion(where, "WC", "cid", workcaseIdsQuery);
	}
	
	Map<Integer, List<BPMComment>> performSearchComments(Connection connection, String workcaseIdsQuery, List<WFSqlParameter> parameters)
	throws SQLException, BPMException {
		Map<Integer, List<BPMComment>> workcasesComments = new HashMap<Integer, List<BPMComment>>();
		StringBuilder query = new StringBuilder();
		createSelect(query);
		createFrom(query);
		createWhere(query, workcaseIdsQuery);
		ResultSet resultSet = executeQuery(connection, query.toString(), parameters);
		List<BPMComment> comments;
		// A workcase with no comments gets no map entry at all; comments within a list follow the
		// database row order, since no ORDER BY is added.
		while (resultSet.next()) {
			int workcaseId = getIdentifier(resultSet, "WCcid");
			String title = resultSet.getString("WCtitle");
			String content = resultSet.getString("WCcomments");
			int creatorId = getIdentifier(resultSet, "WCcreator_id");
			String creatorName = resultSet.getString("CAname");
			BPMId bpmCreatorId = new WFId(creatorId, creatorName);
			Timestamp creationTimestamp = resultSet.getTimestamp("WCcreation_date");
			// The first row of a workcase creates and registers its list; later rows append to
			// that same list.
			if (workcasesComments.containsKey(workcaseId)) {
				comments = workcasesComments.get(workcaseId);
			} else {
				comments = new ArrayList<BPMComment>();
				workcasesComments.put(workcaseId, comments);
			}
			BPMComment comment = BPMComments.createComment(
																				title, 
																				content, 
																				getDate(creationTimestamp), bpmCreatorId);
			comments.add(comment);
		}
		return workcasesComments;
	}
}
