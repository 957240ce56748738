/*
 * Marks field descriptors of the tasks table and publishes the named joins from tasks to its
 * related tables. Each VIEW_DESC is built when the interface initializes: it gets a factory bound
 * to TaskFieldDescriptor, then a JoinDescriptorImpl from tasks to the joined table's descriptor
 * type. Calling getFieldDescriptor on such a join turns a field of the joined table into a task
 * field whose parent is that join. For example,
 * TASK_ACTIVITY_VIEW_DESC.getFieldDescriptor(activityField) copies the field's name, column and
 * type into a new TaskFieldDescriptorImpl, because TASK_COUNT_FIELD is the first count field the
 * factory finds for TaskFieldDescriptor.
 */
package eu.w4.bpm.dataset;

import eu.w4.bpm.dataset.implementation.FieldDescriptorFactoryImpl;
import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.sql.TableFieldDescriptor;

/**
 * @brief defines a table which is about tasks
 */
public interface TaskFieldDescriptor
	extends TableFieldDescriptor {

	/**
	 * Each name becomes the join's getName value, so renaming one renames the view its fields are
	 * resolved against.
	 */
	public static final String TASK_ACTIVITY_VIEW_NAME = "taskActivity";
	public static final String TASK_ACTOR_VIEW_NAME = "taskActor";
	public static final String TASK_ASSIGNEE_VIEW_NAME = "taskAssignee";
	public static final String TASK_DOMAIN_VIEW_NAME = "taskDomain";
	public static final String TASK_NODE_VIEW_NAME = "taskNode";
	public static final String TASK_PARENT_TASK_VIEW_NAME = "taskParentTask";
	public static final String TASK_PROCEDURE_VIEW_NAME = "taskProcedure";
	public static final String TASK_ROLE_VIEW_NAME = "taskRole";
	public static final String TASK_SUB_PROCEDURE_VIEW_NAME = "taskSubProcedure";
	public static final String TASK_WORKCASE_VIEW_NAME = "taskWorkcase";

	/**
	 * Each constant gets a new factory and a new join object; nothing is cached between them.
	 */
	public static final JoinDescriptor<TaskFieldDescriptor, ActivityFieldDescriptor> TASK_ACTIVITY_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_ACTIVITY_VIEW_NAME, ActivityFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, ActorFieldDescriptor> TASK_ACTOR_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_ACTOR_VIEW_NAME, ActorFieldDescriptor.class);
	/**
	 * The actor table is joined twice, as taskActor and taskAssignee, and only the join name tells
	 * the two apart.
	 */
	public static final JoinDescriptor<TaskFieldDescriptor, ActorFieldDescriptor> TASK_ASSIGNEE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_ASSIGNEE_VIEW_NAME, ActorFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, DomainFieldDescriptor> TASK_DOMAIN_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_DOMAIN_VIEW_NAME, DomainFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, NodeFieldDescriptor> TASK_NODE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_NODE_VIEW_NAME, NodeFieldDescriptor.class);
	/**
	 * Joins tasks back to the tasks table, so the copied field is again a TaskFieldDescriptorImpl
	 * with this join as parent.
	 */
	public static final JoinDescriptor<TaskFieldDescriptor, TaskFieldDescriptor> TASK_PARENT_TASK_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_PARENT_TASK_VIEW_NAME, TaskFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, ProcedureFieldDescriptor> TASK_PROCEDURE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_PROCEDURE_VIEW_NAME, ProcedureFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, RoleFieldDescriptor> TASK_ROLE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_ROLE_VIEW_NAME, RoleFieldDescriptor.class);
	/**
	 * The procedure table is also joined twice; taskSubProcedure and taskProcedure differ only by
	 * name.
	 */
	public static final JoinDescriptor<TaskFieldDescriptor, ProcedureFieldDescriptor> TASK_SUB_PROCEDURE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_SUB_PROCEDURE_VIEW_NAME, ProcedureFieldDescriptor.class);
	public static final JoinDescriptor<TaskFieldDescriptor, WorkcaseFieldDescriptor> TASK_WORKCASE_VIEW_DESC = FieldDescriptorFactoryImpl.getFieldDescriptorFactory(TaskFieldDescriptor.class).getJoinDescriptor(TASK_WORKCASE_VIEW_NAME, WorkcaseFieldDescriptor.class);
}
