// Stand-in of the workflow engine's Java library (fr.w4): selection of a search
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFenum;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFoperator;

/**
 * Selection of a search: items all of which must match; base of the TWFT*Selection classes.
 */
public abstract class TWFTselection<C extends TWFenum> extends TWFvector
{
  /**
   * Creates an empty selection.
   */
  protected TWFTselection()
  {
  }

  /**
   * @return the item at the given index (0-based)
   */
  public TWFselection selectionAt(final int p_index)
  {
    return (TWFselection) get(p_index);
  }

  /**
   * Adds a criterion on an object id.
   */
  public void addSelection(final C p_crit, final TWFoperator p_operator, final TWFid p_value)
  {
    add(new TWFselection(p_crit, p_operator, p_value));
  }

  /**
   * Adds a criterion on a name or a string.
   */
  public void addSelection(final C p_crit, final TWFoperator p_operator, final String p_value)
  {
    add(new TWFselection(p_crit, p_operator, p_value));
  }

  /**
   * Adds a criterion on a number (state, type...).
   */
  public void addSelection(final C p_crit, final TWFoperator p_operator, final int p_value)
  {
    add(new TWFselection(p_crit, p_operator, Integer.valueOf(p_value)));
  }

  /**
   * Adds a criterion on a date.
   */
  public void addSelection(final C p_crit, final TWFoperator p_operator, final TWFdate p_value)
  {
    add(new TWFselection(p_crit, p_operator, p_value));
  }

  /**
   * Adds a hint for the engine (the stand-in ignores hints).
   */
  public void addHint(final String p_hint)
  {
    add(new TWFselection(null, null, p_hint));
  }

  /**
   * @return the criteria as a where clause of a full search: (CRIT OP VALUE) items joined by AND, null when none;
   *         such clauses may be combined with AND, OR and parentheses
   */
  public String getWhereClause()
  {
    final StringBuilder l_clause = new StringBuilder();
    for (final Object l_item : this)
    {
      final TWFselection l_selection = (TWFselection) l_item;
      if (l_selection.getCrit() != null)
      {
        l_clause.append(l_clause.length() == 0 ? "(" : "AND(").append(l_selection).append(")");
      }
    }
    return l_clause.length() == 0 ? null : l_clause.toString();
  }
}
