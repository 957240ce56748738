package eu.w4.bpm.dataset;

import eu.w4.common.dataset.sql.TableFieldDescriptor;

/**
 * @brief defines a set of field and join available on the domains table
 */
public interface DomainFieldDescriptor 
	extends TableFieldDescriptor {

}
