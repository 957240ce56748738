package eu.w4.bpm.dataset;

import eu.w4.common.dataset.sql.TableFieldDescriptor;

/**
 * @brief defines a table which is about roles
 */

public interface RoleFieldDescriptor 
	extends TableFieldDescriptor {

}
