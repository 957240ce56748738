/*
 * Sort keys over a task snapshot: each constant reads one value from a BPMTaskSnapshot and returns
 * it as a Comparable. Id fields are reduced to their logical id string, and the two variable
 * fields look up the variable named by fieldElement in the task or workcase variables, which is
 * then ignored by the other constants. Every constant passes its flag to the constructor; only
 * TASK_VARIABLE and WORKCASE_VARIABLE set it true, marking them as needing an in-memory sort.
 */
package eu.w4.bpm.service.implementation;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.marshalling.w4.DoNotCrossNetwork;

/**
 * Built in {@link BPMTaskSnapshot} comparable field
 * 
 */
@DoNotCrossNetwork
public enum BuiltInTaskComparableField implements TaskComparableField {

	/**
	 * {@link BuiltInTaskComparableField#STATE}
	 */
	STATE(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			// The state is returned unchanged; cast only checks that it is Comparable.
			return cast(taskSnapshot.getState());
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#ACTOR}
	 */
	ACTOR(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			// A task with no actor gives a null key rather than failing, because getLogicalId
			// tolerates a null id.
			return cast(getLogicalId(taskSnapshot.getActorId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#ROLE}
	 */
	ROLE(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(getLogicalId(taskSnapshot.getRoleId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#WORKCASE}
	 */
	WORKCASE(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(getLogicalId(taskSnapshot.getWorkcaseId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#STEP}
	 */
	STEP(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(getLogicalId(taskSnapshot.getStepId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#PROCESS}
	 */
	PROCESS(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(getLogicalId(taskSnapshot.getProcessId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#CREATION_DATE}
	 */
	CREATION_DATE(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(taskSnapshot.getCreationDate());
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#ALARM_DATE}
	 */
	ALARM_DATE(false) {
		private static final long serialVersionUID = 23456L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(taskSnapshot.getAlarmDate());
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#OVERDUE_DATE}
	 */
	OVERDUE_DATE(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(taskSnapshot.getOverdueDate());
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#PRIORITY}
	 */
	PRIORITY(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(taskSnapshot.getPriority());
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#DOMAIN}
	 */
	DOMAIN(false) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) {
			return cast(getLogicalId(taskSnapshot.getDomainId()));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#TASK_VARIABLE}
	 */
	TASK_VARIABLE(true) {
		private static final long serialVersionUID = 12345L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) throws BPMIncompleteSnapshotException {
			// fieldElement is the variable name; a missing variable yields null, while a value
			// that is not Comparable makes cast throw ClassCastException.
			return cast(getValue(taskSnapshot.getAttachedTaskVariables(), fieldElement));
		}
	},

	/**
	 * {@link BuiltInTaskComparableField#WORKCASE_VARIABLE}
	 */
	WORKCASE_VARIABLE(true) {
		private static final long serialVersionUID = 34567L;

		@Override
		public Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) throws BPMIncompleteSnapshotException {
			// Same lookup as TASK_VARIABLE, but in the variables of the task's workcase.
			return cast(getValue(taskSnapshot.getAttachedWorkcaseVariables(), fieldElement));
		}
	};

	/**
	 * Null-safe: a null id maps to null, otherwise to its logical id string.
	 */
	private static String getLogicalId(BPMId id) {
		final String logicalId;

		if (id == null) {
			logicalId = null;
		} else {
			logicalId = id.getLogicalId();
		}

		return logicalId;
	}

	/**
	 * variableMap must be non-null; an absent name or a present variable both go through the same
	 * single get call.
	 */
	private static Object getValue(BPMVariableMap variableMap, String variableName) {
		final BPMVariable variable = variableMap.get(variableName);
		final Object value;

		if (variable == null) {
			value = null;
		} else {
			value = variable.getValue();
		}

		return value;
	}

	/**
	 * Class.cast returns null for null and throws ClassCastException for any value that does not
	 * implement Comparable.
	 */
	private static Comparable<?> cast(Object obj) {
		return Comparable.class.cast(obj);
	}

	/**
	 * Fixed per constant at construction; only the two variable fields pass true.
	 */
	private final boolean _isMemorySortNeeeded;

	BuiltInTaskComparableField(boolean isMemorySortNeeeded) {
		_isMemorySortNeeeded = isMemorySortNeeeded;
	}

	/**
	 * @return true if sorting memory sort is needed, false otherwise
	 */
	@Override
	public boolean isMemorySortNeeeded() {
		return _isMemorySortNeeeded;
	}
}
