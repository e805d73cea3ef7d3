/*
 * Runs a parsed statement map against a data store that subclasses supply through query,
 * executeUpdate and executeInsert. executeAll picks the statements not marked dependent and runs
 * each in map order. If a statement's depends id names another statement, checkDependency first
 * validates that statement's type, condition, expected result and mode, runs it as a query and
 * compares the first row with the expected value. Progress, warnings and errors go to the
 * MonitorModule monitor.
 */
package com.cyvotia.app273661.b;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app273661.lifecycle.MonitorModule;

public abstract class ScriptExecutor {
	/**
	 * Returns how many top-level statements completed without an exception, so skipped or failing
	 * statements are not counted.
	 */
	public final int executeAll(Map statements) {
		int statementExecCount = 0;
		
		// Dependent statements are left out here, so they only ever run as checks through
		// checkDependency.
		Map topLevelStatements = new LinkedHashMap();
		for(Iterator it = statements.values().iterator(); it.hasNext();) {
			Statement s = (Statement) it.next();
			if(!s.isDependent()) {
				topLevelStatements.put(s.getId(), s);
			}
		}
		
		if(!(topLevelStatements.size() <= 0)) {
			for(Iterator it = topLevelStatements.values().iterator(); it.hasNext();) {
				Statement stmt = (Statement) it.next();
				
				boolean runStatement = true;
				
				// Only one level is followed, and the dependency's own depends attribute is never
				// checked.
				if(stmt.getDependsOn() != null) {
					Statement dependency = (Statement) statements.get(stmt.getDependsOn());
					// A depends id with no matching statement is ignored with a warning, and the
					// statement runs anyway.
					if(dependency != null) {
						// Exceptions from query inside checkDependency are not caught in this loop
						// and leave executeAll.
						runStatement = checkDependency(dependency);
					} else {
						MonitorModule.getMonitor().warn("Statement [" + stmt.getText() + "] with ID [" + stmt.getId() + "] is said to depend on statement with ID [" + stmt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				
				if(runStatement) {
					MonitorModule.getMonitor().info("Executing script: [" + stmt.getText() + "].");
					try {
						// A null mode or an unknown or differently cased mode makes valueOf throw,
						// so the statement is logged as an error and not counted. A select mode
						// matches neither branch, so nothing runs, but it is still logged as OK
						// and counted.
						ExecMode mode = ExecMode.valueOf(stmt.getMode());
						if(mode.equals(ExecMode.update)) {
							executeUpdate(stmt.getText());
						} else if(mode.equals(ExecMode.insert)) {
							executeInsert(stmt.getText());
						}
						MonitorModule.getMonitor().info("Script: [" + stmt.getText() + "] executed OK.");
						statementExecCount++;
					} catch(Exception e) {
						MonitorModule.getMonitor().logErrorMessage("Script error occurred on: " + stmt.getText() + ": " + e.getMessage());
					}
				} else {
					MonitorModule.getMonitor().info("Script: [" + stmt.getText() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return statementExecCount;
	}
	
	/**
	 * Returns true only when every setting is valid and a select query's result meets the
	 * condition. Any invalid setting is logged and yields false, which skips the statement that
	 * depends on it.
	 */
	private boolean checkDependency(Statement dependent) {
		boolean condSatisfied = false;
		
		if(!dependent.isDependent()) {
			MonitorModule.getMonitor().warn("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		String sExpectedResult = dependent.getResult();
		
		ReturnType resultType = null;
		// The lookup is exact, so "Integer" is rejected.
		if(dependent.getType() == null || (resultType = (ReturnType) lookup(ReturnType.class, dependent.getType())) == null) {
			MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not designate a valid return type [" + joinNames(ReturnType.values()) + "]. Statement will be ignored.");
			return false;
		}
		
		Condition condition = null;
		if(dependent.getCondition() == null || (condition = (Condition) lookup(Condition.class, dependent.getCondition())) == null) {
			MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not designate a valid condition [" + joinNames(Condition.values()) + "]. Statement will be ignored.");
			return false;
		}
		
		// validate the type
		try {
			// Boolean.parseBoolean never throws and turns any text except "true" (any case) into
			// false. Long.parseLong throws on null or non-numeric text, and the catch below turns
			// that into false. A string type skips this check.
			switch(resultType) {
				case bool:
					boolean bExpectedResult = Boolean.parseBoolean(sExpectedResult);
					
					switch(condition) {
						case exists:
						case equal:
						case column_exists:
							break;
						default:
							MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + resultType.name() + "].  Statement will be ignored.");
							return false;
					}
					break;
				case integer:
					long lExpectedResult = Long.parseLong(sExpectedResult);
					
					switch(condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + resultType.name() + "].  Statement will be ignored.");
							return false;
					}
					break;
			}
		} catch(Exception e) {
			MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not describe a valid return value [" + sExpectedResult + "] according to the return type [" + resultType.name() + "].  Statement will be ignored.");
			return false;
		}
		
		// get and validate the mode
		ExecMode mode;
		// A missing or unrecognized mode falls back to select with a warning instead of rejecting
		// the dependency.
		if(dependent.getMode() == null) {
			MonitorModule.getMonitor().warn("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not designate a valid mode [" + joinNames(ExecMode.values()) + "].  Default mode [" + ExecMode.select + "] will be used.");
			mode = ExecMode.select;
		} else if((mode = (ExecMode) lookup(ExecMode.class, dependent.getMode())) == null) {
			MonitorModule.getMonitor().warn("Invalid statement mode [" + dependent.getMode() + "] for dependent statement [" + dependent.getText() + "] with id [" + dependent.getId() + "].   Default mode [" + ExecMode.select + "] will be used.");
			mode = ExecMode.select;
		}
		
		// depending on the mode, ensure a valid return type has been selected
		if(mode == ExecMode.update) {
			switch(resultType) {
				case integer:
				case bool:
					break;
				default:
					MonitorModule.getMonitor().logErrorMessage("Dependent script [" + dependent.getText() + "] with id [" + dependent.getId() + "] does not designate a valid return type for mode [" + mode.name() + "]." + " Statement will be ignored.");
					return false;
			}
		}
		
		// run it; only select statements are evaluated, other modes leave the condition unsatisfied
		ScriptResult result = null;
		try {
			switch(mode) {
				case select:
					MonitorModule.getMonitor().info("Executing dependency script [" + dependent.getText() + "]");
					result = query(dependent.getText());
					// A string type matches no case, so condSatisfied stays false.
					switch(resultType) {
					case bool:

						switch(condition) {
							case exists:
								// With an expected result of "false", the condition is met when
								// the query returns no rows.
								boolean generatedResult = result.hasRow();
								boolean expectedResult = Boolean.parseBoolean(sExpectedResult);
								condSatisfied = generatedResult == expectedResult;
								break;
							case equal:
								// The first row's value at index 1 counts as true only when it is
								// 1, and an empty result counts as false.
								boolean bGeneratedResult = result.hasRow() ? result.readBoolean() : false;
								boolean bExpectedResult = Boolean.parseBoolean(sExpectedResult);
								condSatisfied = bGeneratedResult == bExpectedResult;
								break;
							case column_exists:
								// Checks only the query's column names and reads no rows.
								boolean columnExists = result.hasColumn(dependent.getColumnName());
								boolean columnExistsExpected = Boolean.parseBoolean(sExpectedResult);
								condSatisfied = columnExists == columnExistsExpected;
								break;
						}
						break;
					case integer:
						
						// An empty result compares as 0. For example, greaterthan with result "0"
						// is met when the first row holds 3, since 3 > 0, and not met when no row
						// comes back.
						long generatedResult = 0;
						if(result.hasRow())
							generatedResult = result.readLong();
						long expectedResult = Long.parseLong(sExpectedResult);
						
						switch(condition) {
							case equal:
								condSatisfied = generatedResult == expectedResult;
								break;
							case greaterthan:
								condSatisfied = generatedResult > expectedResult;
								break;
							case greaterthanequal:
								condSatisfied = generatedResult >= expectedResult;
								break;
							case lessthan:
								condSatisfied = generatedResult < expectedResult;
								break;
							case lessthanequal:
								condSatisfied = generatedResult <= expectedResult;
								break;
							case notequal:
								condSatisfied = generatedResult != expectedResult;
								break;
						}
						break;
					}
					
					break;
				default:
					// Update and insert dependencies are never run, so they are always
					// unsatisfied.
					condSatisfied = false;
					break;
			}
		} finally {
			if(result != null) {
				result.close();
			}
		}
		
		return condSatisfied;
	}

	/**
	 * The constant of type whose name is exactly name, or null when there is none.
	 */
	private static Enum lookup(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch(IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Joins constant names with bare commas, so ExecMode gives "select,update,insert", for log
	 * messages.
	 */
	private static String joinNames(Enum [] enums) {
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < enums.length; i++) {
			if(i > 0)
				buf.append(",");
			
			buf.append(enums[i].name());
		}
		return buf.toString();
	}
	
	/**
	 * The caller must close the returned result, and checkDependency does so in its finally block.
	 */
	public abstract ScriptResult query(String sql);
	public abstract void executeUpdate(String sql);
	public abstract void executeInsert(String sql);
}
