package eu.w4.bpm.dataset.implementation;

import eu.w4.common.dataset.JoinDescriptor;
import eu.w4.common.dataset.sql.TableFieldDescriptor;

import java.io.Serializable;

/**
 * Implementation of JoinDescriptor using the field descriptor implementation of the joining table.
 * @param <T1> The field descriptor type of the joining table
 * @param <T2> The field descriptor type of the joined table
 */


public class JoinDescriptorImpl<T1 extends TableFieldDescriptor, T2 extends TableFieldDescriptor> implements JoinDescriptor<T1, T2>, Serializable {
	/**
	 * @brief name of the join
	 */
	
	private final String _name;
	/**
	 * Class of the joining table's descriptor. It is used to cast the descriptors made by
	 * getFieldDescriptor.
	 */
	private final Class<T1> _fieldDescriptorClass1;
	/**
	 * Class of the joined table's descriptor. It is kept only for the generic typing.
	 */
	private final Class<T2> _fieldDescriptorClass2;
	
	/**
	 * @brief constructor just for serialization
	 */
	
	protected JoinDescriptorImpl() {
		// All fields stay null on this path until serialization restores them.
		_name = null;
		_fieldDescriptorClass1 = null;
		_fieldDescriptorClass2 = null;
	}
	

	/**
	 * Package private, so joins are built through FieldDescriptorFactoryImpl.
	 */
	JoinDescriptorImpl(
		final String name, final Class<T1> fieldDescriptorClass1, final Class<T2> fieldDescriptorClass2) {
		_name = name;
		_fieldDescriptorClass1 = fieldDescriptorClass1;
		_fieldDescriptorClass2 = fieldDescriptorClass2;
	}

	@Override
	public String getName() {
		return _name;
	}
	
	/**
	 * Get a field descriptor to be used for filtering on the other table fields.
	 * @example select * from task inner join taskActivity on ... where taskActivity.parentName = '...' 
	 * @param fieldDescriptor The other table field descriptor
	 * @return a field descriptor with the joined table reference
	 */
	@Override
	public T1 getFieldDescriptor(T2 fieldDescriptor) {
		// Copies name, column and type from the joined field and sets this join as the parent, so
		// the column is resolved against the joined view. The copy is of the class of the joining
		// table's count field, so T1 accepts it.
		try {
			return _fieldDescriptorClass1.cast(FieldDescriptorFactoryImpl.getFieldDescriptorFactory(_fieldDescriptorClass1).getCountFieldDescriptor().getClass()
				.getConstructor(String.class, String.class, int.class, JoinDescriptor.class)
				.newInstance(fieldDescriptor.getName(), fieldDescriptor.getColumnName(), fieldDescriptor.getColumnType(), this));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final long serialVersionUID = 6638702061976954645L;
	
}
