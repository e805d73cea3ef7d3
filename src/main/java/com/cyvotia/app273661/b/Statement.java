/*
 * Holds one statement parsed from the script: its SQL text plus raw attribute strings that
 * ScriptExecutor validates when running it or checking it as a dependency. Equality and hashing
 * use only id.
 */
package com.cyvotia.app273661.b;

public final class Statement
{
	private String id;
	private String text;
	private String dependsOn;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	private String columnName;
	/**
	 * True marks a statement used only as a dependency check, which executeAll never runs
	 * directly.
	 */
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}

	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
	
	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	/**
	 * The hash depends only on id, matching equals, so two statements with the same id are equal
	 * whatever their SQL. A null id gives 31 * 1 + 0 = 31.
	 */
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		// Two null ids are equal to each other, and a null id equals no statement with an id.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
