package eu.w4.bpm;

import java.util.Locale;

public interface BPMLabelledEntity {

	/**
	 * Returns the designation of the entity depending of the given
	 * language. If no designation is avaible for the given language
	 * it returns the default one
	 *
	 * @param lang the language of the designation
	 * @return the designation of the element w.r.t. the given language
	 */
	String getLabel(Locale lang);

	/**
	 * Returns the default entity designation
	 *
	 * @return the default designation of this entity
	 */
	String getLabel();
}
