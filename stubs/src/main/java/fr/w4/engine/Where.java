// Stand-in of the workflow engine's Java library (fr.w4): selections and where clauses of the searches
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFenum;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.search.TWFselection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Evaluation of selections: a list of items that must all match, where an item may also be a
 * nested list of alternatives (from a where clause). The where clause grammar is the one of
 * {@link TWFselection#toString()}: (CRIT OP VALUE) items combined with AND, OR and parentheses,
 * AND binding before OR.
 */
final class Where
{
  /** Test of one item on one object; variable is the name given by the last VARIABLE_NAME item. */
  interface Tester
  {
    boolean test(Object p_object, TWFselection p_item, String p_variable) throws TWFexception;
  }

  private static final String[] OPERATORS = {"<>", "<=", ">=", "LIKE", "=", "<", ">"};

  private final String _text;
  private final Class<? extends TWFenum> _crits;
  private int _position;

  private Where(final String p_text, final Class<? extends TWFenum> p_crits)
  {
    _text = p_text;
    _crits = p_crits;
  }

  /**
   * @return true when the object matches all items; a nested list matches when one of its alternatives does
   */
  static boolean matches(final Object p_object, final List<?> p_items, final Tester p_tester) throws TWFexception
  {
    String l_variable = null;
    for (final Object l_item : p_items)
    {
      if (l_item instanceof List)
      {
        boolean l_any = false;
        for (final Object l_alternative : (List<?>) l_item)
        {
          l_any = l_any || matches(p_object, (List<?>) l_alternative, p_tester);
        }
        if (!l_any)
        {
          return false;
        }
        continue;
      }
      final TWFselection l_selection = (TWFselection) l_item;
      if (l_selection.getCrit() == null)
      {
        continue;
      }
      if (l_selection.getCrit().getName().endsWith("VARIABLE_NAME"))
      {
        l_variable = String.valueOf(l_selection.getValue());
      }
      if (!p_tester.test(p_object, l_selection, l_variable))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * @return the where clause as one item: the list of its alternatives, each a list of items
   */
  static List<Object> parse(final TWFname p_where, final Class<? extends TWFenum> p_crits) throws TWFexception
  {
    final List<Object> l_items = new ArrayList<Object>();
    if (p_where != null && p_where.getStr() != null && !p_where.getStr().isBlank())
    {
      final Where l_parser = new Where(p_where.getStr(), p_crits);
      l_items.add(l_parser.alternatives());
      l_parser.skipBlanks();
      if (l_parser._position < l_parser._text.length())
      {
        throw l_parser.syntax();
      }
    }
    return l_items;
  }

  private List<Object> alternatives() throws TWFexception
  {
    final List<Object> l_alternatives = new ArrayList<Object>();
    l_alternatives.add(all());
    while (accept("OR"))
    {
      l_alternatives.add(all());
    }
    return l_alternatives;
  }

  private List<Object> all() throws TWFexception
  {
    final List<Object> l_items = new ArrayList<Object>();
    do
    {
      expect("(");
      skipBlanks();
      if (_text.startsWith("(", _position))
      {
        l_items.add(alternatives());
      }
      else
      {
        l_items.add(item());
      }
      expect(")");
    }
    while (accept("AND"));
    return l_items;
  }

  private TWFselection item() throws TWFexception
  {
    final int l_start = _position;
    while (_position < _text.length() && (Character.isLetterOrDigit(_text.charAt(_position)) || _text.charAt(_position) == '_'))
    {
      _position++;
    }
    final String l_crit = _text.substring(l_start, _position);
    skipBlanks();
    int l_operator = -1;
    for (int l_index = 0; l_index < OPERATORS.length && l_operator < 0; l_index++)
    {
      if (_text.startsWith(OPERATORS[l_index], _position))
      {
        l_operator = l_index;
        _position += OPERATORS[l_index].length();
      }
    }
    skipBlanks();
    final Object l_value;
    if (accept("'"))
    {
      final StringBuilder l_string = new StringBuilder();
      while (_position < _text.length() && (_text.charAt(_position) != '\'' || _text.startsWith("''", _position)))
      {
        l_string.append(_text.charAt(_position));
        _position += _text.startsWith("''", _position) ? 2 : 1;
      }
      expect("'");
      l_value = l_string.toString();
    }
    else
    {
      final int l_valueStart = _position;
      while (_position < _text.length() && _text.charAt(_position) != ')')
      {
        _position++;
      }
      final String l_text = _text.substring(l_valueStart, _position).trim();
      try
      {
        l_value = l_text.startsWith("#") ? new TWFid(Integer.parseInt(l_text.substring(1)))
            : l_text.equals("@") ? new TWFdate()
            : l_text.startsWith("@") ? new TWFdate(Long.parseLong(l_text.substring(1)))
            : l_text.matches("-?\\d+") ? Integer.valueOf(l_text) : l_text; // a bare word is a name, as in (WF_CRIT_PROCEDURE=Order)
      }
      catch (final NumberFormatException l_exception)
      {
        throw syntax();
      }
    }
    try
    {
      final String[] l_names = {"WF_DIFFERENT", "WF_LOWER_EQUAL", "WF_GREATER_EQUAL", "WF_LIKE", "WF_EQUAL", "WF_LOWER", "WF_GREATER"};
      return new TWFselection((TWFenum) _crits.getField(l_crit).get(null), (TWFoperator) TWFoperator.class.getField(l_names[l_operator]).get(null), l_value);
    }
    catch (final ReflectiveOperationException | ArrayIndexOutOfBoundsException l_exception)
    {
      throw syntax();
    }
  }

  private void skipBlanks()
  {
    while (_position < _text.length() && Character.isWhitespace(_text.charAt(_position)))
    {
      _position++;
    }
  }

  private boolean accept(final String p_token)
  {
    skipBlanks();
    if (_text.startsWith(p_token, _position))
    {
      _position += p_token.length();
      return true;
    }
    return false;
  }

  private void expect(final String p_token) throws TWFexception
  {
    if (!accept(p_token))
    {
      throw syntax();
    }
  }

  private TWFexception syntax()
  {
    return new TWFexception(4053, "Wrong where clause at " + _position + ": " + _text);
  }

  // ------------------------------------------------------------------ comparisons

  /**
   * @return the result of a comparison (negative, zero, positive) read through the operator
   */
  static boolean holds(final int p_comparison, final TWFoperator p_operator)
  {
    switch (p_operator.getName())
    {
      case "WF_DIFFERENT":
        return p_comparison != 0;
      case "WF_LOWER":
        return p_comparison < 0;
      case "WF_LOWER_EQUAL":
        return p_comparison <= 0;
      case "WF_GREATER":
        return p_comparison > 0;
      case "WF_GREATER_EQUAL":
        return p_comparison >= 0;
      default:
        return p_comparison == 0;
    }
  }

  /**
   * @return true when the text matches the pattern (* or % any text, ? or _ one character)
   */
  static boolean like(final String p_text, final String p_pattern)
  {
    if (p_text == null || p_pattern == null)
    {
      return p_text == p_pattern;
    }
    final StringBuilder l_regex = new StringBuilder();
    for (final char l_char : p_pattern.toCharArray())
    {
      l_regex.append(l_char == '*' || l_char == '%' ? ".*" : l_char == '?' || l_char == '_' ? "." : Pattern.quote(String.valueOf(l_char)));
    }
    return Pattern.matches(l_regex.toString(), p_text);
  }

  /**
   * @return true when the reference matches the item: by id for a TWFid or a number, by name pattern for a string
   */
  static boolean ref(final TWFname p_ref, final TWFselection p_item)
  {
    final Object l_value = p_item.getValue();
    final boolean l_equal;
    if (l_value instanceof TWFid || l_value instanceof Integer)
    {
      l_equal = p_ref != null && p_ref.getId() == (l_value instanceof TWFid ? ((TWFid) l_value).getId() : (Integer) l_value);
    }
    else
    {
      l_equal = p_ref != null && like(p_ref.getStr(), (String) l_value);
    }
    return p_item.getOperator().getName().equals("WF_DIFFERENT") ? !l_equal : l_equal;
  }

  /**
   * @return true when the text matches the item (pattern for equality, order for the other operators)
   */
  static boolean text(final String p_text, final TWFselection p_item)
  {
    final String l_value = String.valueOf(p_item.getValue());
    switch (p_item.getOperator().getName())
    {
      case "WF_EQUAL":
      case "WF_LIKE":
        return like(p_text, l_value);
      case "WF_DIFFERENT":
        return !like(p_text, l_value);
      default:
        return p_text != null && holds(p_text.compareTo(l_value), p_item.getOperator());
    }
  }

  /**
   * @return true when the number (a date in milliseconds) compares with the item value as the operator says
   */
  static boolean number(final long p_number, final TWFselection p_item)
  {
    final Object l_value = p_item.getValue();
    final long l_other = l_value instanceof TWFdate ? ((TWFdate) l_value).getTime()
        : l_value instanceof TWFid ? ((TWFid) l_value).getId() : ((Number) l_value).longValue();
    return holds(Long.compare(p_number, l_other), p_item.getOperator());
  }

  static boolean date(final TWFdate p_date, final TWFselection p_item)
  {
    return p_date != null && p_date.isSet() && number(p_date.getTime(), p_item);
  }
}
