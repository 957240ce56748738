/*
 * Holds state for building one query: a fixed choice about the task assignee view, set at
 * construction, and mutable package-private flags and a counter that start false and 0.
 */
package eu.w4.bpm.w4suite.service;

class WFSqlQueryBuilderContext {

    /**
     * These constants name the constructor's argument.
     */
    final static boolean ASSIGNEE_VIEW_SHOULD_BE_USED = true;
    final static boolean ASSIGNEE_VIEW_SHOULD_NOT_BE_USED = false;

    final boolean _shouldTaskAssigneeViewBeUsed;
    boolean _isTaskActivityViewUsed;
    boolean _isTaskActorViewUsed;
    boolean _isTaskAssigneeViewUsed;
    boolean _isTaskDomainViewUsed;
    boolean _isTaskNodeViewUsed;
    boolean _isTaskParentTaskViewUsed;
    boolean _isTaskProcedureViewUsed;
    boolean _isTaskRoleViewUsed;
    boolean _isTaskSubProcedureViewUsed;
    boolean _isTaskWorkcaseViewUsed;
    int _variableAliasesNb;

    WFSqlQueryBuilderContext(boolean shouldTaskAssigneeViewBeUsed) {
        _shouldTaskAssigneeViewBeUsed = shouldTaskAssigneeViewBeUsed;
    }

}
