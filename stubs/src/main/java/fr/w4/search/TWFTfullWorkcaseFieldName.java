// Stand-in of the workflow engine's Java library (fr.w4): names
package fr.w4.search;

import fr.w4.basic.TWFvector;

/**
 * Names (String) of the extra fields asked of a full workcase search; the stand-in always fills every field.
 */
public class TWFTfullWorkcaseFieldName extends TWFvector
{

}
