package eu.w4.bpm.dataset;

import eu.w4.common.dataset.sql.TableFieldDescriptor;

/**
 * @brief defines a table which is about actors
 */
public interface ActorFieldDescriptor 
	extends TableFieldDescriptor {
}
