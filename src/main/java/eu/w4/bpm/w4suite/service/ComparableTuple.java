/*
 * Orders rows by a list of key values, each with its own ascending or descending sort mode. Keys
 * are compared left to right, and comparison stops at the first key that differs. Tuples meant to
 * be compared must share the very same sort mode array instance, which compareTo checks. equals
 * reuses compareTo, while hashCode sums the hashes of the non-null fields.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.search.BPMSortMode;

import java.util.List;

class ComparableTuple implements Comparable<ComparableTuple> {

	private final List<Comparable<?>> _allFields;
	private final BPMSortMode[] _allSortModes;

	ComparableTuple(List<Comparable<?>> allFields, BPMSortMode[] allSortModes) {
		if (allFields.size() != allSortModes.length) {
			throw new BPMInternalException("fields and sort modes must have the same lengths");
		}
		_allFields = allFields;
		_allSortModes = allSortModes;
	}

	public int compareTo(ComparableTuple comparableTuple) {
		int comparison = 0;
		// This is a reference check, not a content check: two distinct arrays holding the same
		// modes still fail. Sharing the array also guarantees equal field counts, because the
		// constructor ties each list's size to its array's length.
		if (comparableTuple.getSortModes() != _allSortModes) {
			throw new BPMInternalException("the compared tuples must have the same array of sort modes");
		}
		List<Comparable<?>> allOtherFields = comparableTuple.getFields();
		int fieldNb = allOtherFields.size();
		int fieldComparison;
		for (int ii = 0; ii < fieldNb && comparison == 0; ii++) {
			Comparable thisField = _allFields.get(ii);
			Comparable otherField = allOtherFields.get(ii);
			boolean isOtherFieldNull = otherField == null;
			// null fields are ordered after non-null ones (before applying the sort mode)
			if (thisField == null) {
				// Example under ASC: this field is null and the other is 5, giving 1, so this
				// tuple sorts after. Under DESC the result becomes -1, so nulls lead.
				fieldComparison = ((isOtherFieldNull) ? 0 : 1);
			} else {
				fieldComparison = (isOtherFieldNull) ? -1 : thisField.compareTo(otherField);
			}
			// For fields (a, null) against (a, 5) under ASC,ASC, the first key gives 0 and the
			// loop goes on. The second key then gives 1, which is returned.
			comparison = (_allSortModes[ii] == BPMSortMode.ASC) ? fieldComparison : -fieldComparison;
		}
		return comparison;
	}

	@Override
	public boolean equals(Object obj) {
		boolean areEqual;
		if (obj instanceof ComparableTuple) {
			areEqual = compareTo((ComparableTuple) obj) == 0;
		} else {
			areEqual = false;
		}
		return areEqual;
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		for (Comparable<?> field : _allFields) {
			if (field != null) {
				hashCode += field.hashCode();
			}
		}
		return hashCode;
	}

	List<Comparable<?>> getFields() {
		return _allFields;
	}

	BPMSortMode[] getSortModes() {
		return _allSortModes;
	}
}
