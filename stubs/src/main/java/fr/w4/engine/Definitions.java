// Stand-in of the workflow engine's Java library (fr.w4): reader of the definition file
package fr.w4.engine;

import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFTpoint;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFarc;
import fr.w4.buildtime.basic.TWFpoint;
import fr.w4.buildtime.basic.TWFvariable;
import fr.w4.buildtime.basic.TWFvariableMapping;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.ref.TWFactivityRef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the organisation and the procedures of a new engine from the resource
 * {@value #RESOURCE}: one item a line, "KIND NAME [NAME] key=value ...", values with blanks in
 * double quotes, # starts a comment, durations in days. Kinds:
 * <ul>
 * <li>domain NAME [upper=DOMAIN] [description=TEXT] (the domain "global", id 1, always exists)</li>
 * <li>role NAME [upper=ROLE] [description=TEXT]</li>
 * <li>actor NAME password=TEXT [administrator=true] [firstName=, lastName=, email=, language=, manager=ACTOR, substitute=ACTOR, ...]</li>
 * <li>cast ACTOR ROLE [domain=DOMAIN]: the actor holds the role on the domain (global by default)</li>
 * <li>businesstype NAME key=value ...: content kept as properties text</li>
 * <li>procedure NAME initiator=ROLE responsible=ROLE [revision=1] [status=1] [description=] [duration=] [alarm=] [overdue=]</li>
 * <li>variable NAME type=int|date|string|document [arity=1]: of the last procedure (arity 0: any number of values)</li>
 * <li>activity NAME [description=] [duration=], then actvariable NAME type= [arity=] mode=in|out|inout</li>
 * <li>node NAME type=start|finish|manual|automated|or-split|or-join|and-split|and-join|void|cancel [activity=ACTIVITY]
 * [role=ROLE] [assign=pool|initiator|responsible|same:NODE|variable:VARIABLE] [x=] [y=] [alarm=] [overdue=] [description=]:
 * of the last procedure; a node with a role is a pool of the role unless assign says otherwise</li>
 * <li>arc NODE NODE [label=OUT VALUE]: of the last procedure</li>
 * </ul>
 */
final class Definitions
{
  static final String RESOURCE = "/w4engine-definitions.txt";

  private static final Pattern TOKEN = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S*)|(\"[^\"]*\"|\\S+)");
  private static final long DAY = 24L * 3600 * 1000;

  private final Store _store = new Store();
  private TWFprocedure _procedure;
  private TWFactivity _activity;

  private Definitions()
  {
  }

  /**
   * @return a store holding the definitions of the resource
   */
  static Store load()
  {
    final Definitions l_definitions = new Definitions();
    final TWFdomain l_global = new TWFdomain();
    l_global.setId(EngineBase.GLOBAL_DOMAIN_ID);
    l_global.setStr(EngineBase.GLOBAL_DOMAIN_NAME);
    l_global.setDescription("Global domain");
    l_definitions._store._domains.put(l_global.getId(), l_global);
    try (InputStream l_in = Definitions.class.getResourceAsStream(RESOURCE))
    {
      if (l_in == null)
      {
        throw new IllegalStateException("Missing definition file " + RESOURCE);
      }
      final BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_in, StandardCharsets.UTF_8));
      int l_number = 0;
      for (String l_line = l_reader.readLine(); l_line != null; l_line = l_reader.readLine())
      {
        l_number++;
        final String l_text = l_line.replaceAll("^\\s*#.*", "").trim();
        if (!l_text.isEmpty())
        {
          try
          {
            l_definitions.read(l_text);
          }
          catch (final RuntimeException l_exception)
          {
            throw new IllegalStateException(RESOURCE + ":" + l_number + ": " + l_exception.getMessage(), l_exception);
          }
        }
      }
    }
    catch (final IOException l_exception)
    {
      throw new IllegalStateException(l_exception);
    }
    return l_definitions._store;
  }

  private void read(final String p_line)
  {
    final List<String> l_words = new ArrayList<String>();
    final Map<String, String> l_values = new LinkedHashMap<String, String>();
    final Matcher l_matcher = TOKEN.matcher(p_line);
    while (l_matcher.find())
    {
      if (l_matcher.group(1) != null)
      {
        l_values.put(l_matcher.group(1), unquote(l_matcher.group(2)));
      }
      else
      {
        l_words.add(unquote(l_matcher.group(3)));
      }
    }
    final String l_name = l_words.get(1);
    switch (l_words.get(0))
    {
      case "domain":
        final TWFdomain l_domain = named(new TWFdomain(), l_name);
        l_domain.setDescription(l_values.get("description"));
        l_domain.setUpperDomainRef(EngineBase.domainRef(get(_store._domains, l_values.getOrDefault("upper", EngineBase.GLOBAL_DOMAIN_NAME))));
        _store._domains.put(l_domain.getId(), l_domain);
        break;
      case "role":
        final TWFrole l_role = named(new TWFrole(), l_name);
        l_role.setDescription(l_values.get("description"));
        l_role.setUpperRoleRef(l_values.containsKey("upper") ? EngineBase.roleRef(get(_store._roles, l_values.get("upper"))) : null);
        _store._roles.put(l_role.getId(), l_role);
        break;
      case "actor":
        readActor(named(new TWFactor(), l_name), l_values);
        break;
      case "cast":
        _store._casts.add(new Store.Cast(get(_store._actors, l_name).getId(), get(_store._roles, l_words.get(2)).getId(),
            get(_store._domains, l_values.getOrDefault("domain", EngineBase.GLOBAL_DOMAIN_NAME)).getId()));
        break;
      case "businesstype":
        final TWFbusinessType l_type = named(new TWFbusinessType(), l_name);
        final Properties l_properties = new Properties();
        l_properties.putAll(l_values);
        final StringWriter l_content = new StringWriter();
        try
        {
          l_properties.store(l_content, null);
        }
        catch (final IOException l_exception)
        {
          throw new IllegalStateException(l_exception);
        }
        l_type.setBlob(new TWFblob(l_content.toString().getBytes(StandardCharsets.UTF_8)));
        _store._businessTypes.put(l_type.getId(), l_type);
        break;
      case "procedure":
        readProcedure(l_name, l_values);
        break;
      case "variable":
        _store._procVariables.get(_procedure.getId()).add(variable(l_name, l_values));
        break;
      case "activity":
        _activity = named(new TWFactivity(), l_name);
        _activity.setDescription(l_values.get("description"));
        _activity.setStandardDuration(days(l_values.get("duration")));
        _store._activities.put(_activity.getId(), _activity);
        _store._actVariables.put(_activity.getId(), new TWFTactivityVariable());
        break;
      case "actvariable":
        _store._actVariables.get(_activity.getId()).add(variable(l_name, l_values));
        break;
      case "node":
        readNode(l_name, l_values);
        break;
      case "arc":
        final TWFarc l_arc = new TWFarc();
        l_arc.setPreviousIndice(indexOf(l_name));
        l_arc.setNextIndice(indexOf(l_words.get(2)));
        l_arc.setName(l_values.containsKey("label") ? new TWFname(l_values.get("label")) : null);
        l_arc.setType((short) (l_values.containsKey("label") ? 1 : 0));
        l_arc.setTpoint(new TWFTpoint());
        _store._procArcs.get(_procedure.getId()).add(l_arc);
        break;
      default:
        throw new IllegalArgumentException("Unknown kind " + l_words.get(0));
    }
  }

  private void readActor(final TWFactor p_actor, final Map<String, String> p_values)
  {
    for (final Map.Entry<String, String> l_value : p_values.entrySet())
    {
      switch (l_value.getKey())
      {
        case "password":
          _store._passwords.put(p_actor.getId(), l_value.getValue());
          break;
        case "administrator":
          if (Boolean.parseBoolean(l_value.getValue()))
          {
            _store._administrators.add(p_actor.getId());
          }
          break;
        case "manager":
          p_actor.setManagerRef(EngineBase.actorRef(get(_store._actors, l_value.getValue())));
          break;
        case "substitute":
          p_actor.setSubstituteRef(EngineBase.actorRef(get(_store._actors, l_value.getValue())));
          break;
        default:
          try
          {
            TWFactor.class.getMethod("set" + Character.toUpperCase(l_value.getKey().charAt(0)) + l_value.getKey().substring(1), String.class)
                .invoke(p_actor, l_value.getValue());
          }
          catch (final ReflectiveOperationException l_exception)
          {
            throw new IllegalArgumentException("Unknown actor field " + l_value.getKey(), l_exception);
          }
          break;
      }
    }
    _store._passwords.putIfAbsent(p_actor.getId(), "");
    _store._actors.put(p_actor.getId(), p_actor);
  }

  private void readProcedure(final String p_name, final Map<String, String> p_values)
  {
    _procedure = named(new TWFprocedure(), p_name);
    _procedure.setDescription(p_values.get("description"));
    _procedure.setRoleInitiatorRef(p_values.containsKey("initiator") ? EngineBase.roleRef(get(_store._roles, p_values.get("initiator"))) : null);
    _procedure.setRoleResponsibleRef(p_values.containsKey("responsible") ? EngineBase.roleRef(get(_store._roles, p_values.get("responsible"))) : null);
    _procedure.setRevisionNumber(Integer.parseInt(p_values.getOrDefault("revision", "1")));
    _procedure.setPublicationStatus(Short.parseShort(p_values.getOrDefault("status", "1")));
    _procedure.setStdTotalDuration(days(p_values.get("duration")));
    _procedure.setAlarmDuration(days(p_values.get("alarm")));
    _procedure.setOverdueDuration(days(p_values.get("overdue")));
    _store._procedures.put(_procedure.getId(), _procedure);
    _store._procVariables.put(_procedure.getId(), new TWFTprocVariable());
    _store._procNodes.put(_procedure.getId(), new TWFTname());
    _store._procArcs.put(_procedure.getId(), new TWFTarc());
  }

  private void readNode(final String p_name, final Map<String, String> p_values)
  {
    final TWFTname l_nodes = _store._procNodes.get(_procedure.getId());
    final TWFnode l_node = named(new TWFnode(), p_name);
    l_node.setProcedure(EngineBase.procedureRef(_procedure));
    l_node.setDescription(p_values.get("description"));
    l_node.setType(type(p_values.get("type")));
    final TWFpoint l_center = new TWFpoint(Integer.parseInt(p_values.getOrDefault("x", Integer.toString(100 + 150 * l_nodes.size()))),
        Integer.parseInt(p_values.getOrDefault("y", "100")));
    l_node.setCenter(l_center);
    l_node.setTagCenter(l_center);
    l_node.setAlarmDuration(days(p_values.get("alarm")));
    l_node.setOverdueDuration(days(p_values.get("overdue")));
    l_node.setTvariableMapping(new TWFTvariableMapping());
    l_node.setRoleRef(p_values.containsKey("role") ? EngineBase.roleRef(get(_store._roles, p_values.get("role"))) : null);
    if (p_values.containsKey("activity"))
    {
      final TWFactivity l_activity = get(_store._activities, p_values.get("activity"));
      l_node.setActivitySubProcedure(new TWFactivityRef(l_activity.getId(), l_activity.getStr()));
      final TWFTactivityVariable l_variables = _store._actVariables.get(l_activity.getId());
      for (int l_index = 0; l_index < l_variables.size(); l_index++)
      {
        final TWFvariableMapping l_mapping = new TWFvariableMapping();
        l_mapping.setMode(l_variables.variableAt(l_index).getMode());
        l_mapping.setActVarName(new TWFname(l_variables.variableAt(l_index).getName()));
        l_mapping.setProVarName(new TWFname(l_variables.variableAt(l_index).getName()));
        l_node.getTvariableMapping().add(l_mapping);
      }
    }
    final String l_assign = p_values.getOrDefault("assign", l_node.getRoleRef() != null ? "pool" : l_node.getActivitySubProcedure() != null ? "initiator" : "none");
    if (l_assign.startsWith("same:"))
    {
      l_node.setAlgo(TWFnode.WF_ALGO_SAME_ACTOR);
      l_node.setSameAs(EngineBase.nodeRef(_store._nodes.get(l_nodes.nameAt(indexOf(l_assign.substring(5))).getId())));
    }
    else if (l_assign.startsWith("variable:"))
    {
      l_node.setAlgo(TWFnode.WF_ALGO_VARIABLE);
      l_node.setDynAssign(new TWFname(l_assign.substring(9)));
    }
    else
    {
      l_node.setAlgo((short) List.of("none", "", "", "initiator", "responsible", "", "", "", "pool").indexOf(l_assign));
      if (l_assign.isEmpty() || l_node.getAlgo() < 0)
      {
        throw new IllegalArgumentException("Unknown assignment " + l_assign);
      }
    }
    _store._nodes.put(l_node.getId(), l_node);
    l_nodes.add(new TWFname(l_node.getId(), l_node.getStr()));
  }

  private int indexOf(final String p_node)
  {
    final TWFTname l_nodes = _store._procNodes.get(_procedure.getId());
    for (int l_index = 0; l_index < l_nodes.size(); l_index++)
    {
      if (l_nodes.nameAt(l_index).getStr().equals(p_node))
      {
        return l_index;
      }
    }
    throw new IllegalArgumentException("Unknown node " + p_node);
  }

  private static TWFvariable variable(final String p_name, final Map<String, String> p_values)
  {
    final TWFvariable l_variable = new TWFvariable();
    l_variable.setName(p_name);
    l_variable.setType((short) (List.of("int", "date", "string", "document").indexOf(p_values.getOrDefault("type", "string")) + 1));
    l_variable.setArity(Short.parseShort(p_values.getOrDefault("arity", "1")));
    l_variable.setMode((short) (List.of("in", "out", "inout").indexOf(p_values.getOrDefault("mode", "inout")) + 1));
    if (l_variable.getType() == 0 || l_variable.getMode() == 0)
    {
      throw new IllegalArgumentException("Wrong type or mode of variable " + p_name);
    }
    return l_variable;
  }

  private static short type(final String p_type)
  {
    final Map<String, Short> l_types = Map.ofEntries(Map.entry("start", (short) 85), Map.entry("finish", (short) 86), Map.entry("manual", (short) 31),
        Map.entry("automated", (short) 32), Map.entry("or-split", (short) 83), Map.entry("or-join", (short) 84), Map.entry("and-split", (short) 81),
        Map.entry("and-join", (short) 82), Map.entry("void", (short) 0), Map.entry("cancel", (short) 80));
    if (!l_types.containsKey(p_type))
    {
      throw new IllegalArgumentException("Unknown node type " + p_type);
    }
    return l_types.get(p_type);
  }

  private static TWFdate days(final String p_days)
  {
    return p_days == null ? new TWFdate() : new TWFdate((long) (Double.parseDouble(p_days) * DAY));
  }

  private <T extends TWFname> T named(final T p_object, final String p_name)
  {
    p_object.setId(_store.nextId());
    p_object.setStr(p_name);
    return p_object;
  }

  private static <T extends TWFname> T get(final Map<Integer, T> p_objects, final String p_name)
  {
    final T l_object = EngineBase.find(p_objects, new TWFname(p_name));
    if (l_object == null)
    {
      throw new IllegalArgumentException("Unknown " + p_name);
    }
    return l_object;
  }

  private static String unquote(final String p_value)
  {
    return p_value.length() >= 2 && p_value.startsWith("\"") && p_value.endsWith("\"") ? p_value.substring(1, p_value.length() - 1) : p_value;
  }
}
