/*
 * Collects the warning and error messages for one named dataset, creating each list only when its
 * first message is added. The count and has* queries treat a list that was never created as zero
 * messages, but the two list getters return null until something has been added.
 */
package hec.wqenginecore;

import java.util.ArrayList;

/**
 * Class for storing error and warning messages from geometry, parameter, and
 * constituent compatibility checks.
 */
public class WQConsistencyCheck {

	/**
	 * Both lists stay null until the first matching add, so an unused check allocates no lists.
	 */
	private ArrayList<String> _warningMessages = null;
	private ArrayList<String> _errorMessages = null;

	private String _datasetName = null;

	public WQConsistencyCheck(final String datasetName) {
		_datasetName = datasetName;
	}

	public String getDatasetName() {
		return _datasetName;
	}

	public void addWarningMessage(final String warningMessage) {
		if (_warningMessages == null) {
			_warningMessages = new ArrayList<String>();
		}
		_warningMessages.add(warningMessage);
	}

	public void addErrorMessage(final String errorMessage) {
		if (_errorMessages == null) {
			_errorMessages = new ArrayList<String>();
		}
		_errorMessages.add(errorMessage);
	}

	public int getNumWarnings() {
		int numWarnings = 0;
		if (_warningMessages != null) {
			numWarnings = _warningMessages.size();
		}
		return numWarnings;
	}

	public int getNumErrors() {
		int numErrors = 0;
		if (_errorMessages != null) {
			numErrors = _errorMessages.size();
		}
		return numErrors;
	}

	/**
	 * Returns the live list, so a caller's changes show up in the counts, or null if no warning
	 * was ever added.
	 */
	public ArrayList<String> getWarningMessages() {
		return _warningMessages;
	}

	public ArrayList<String> getErrorMessages() {
		return _errorMessages;
	}

	public boolean hasWarnings() {
		if (getNumWarnings() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasErrors() {
		if (getNumErrors() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasWarningsOrErrors() {
		return hasWarnings() || hasErrors();
	}
}
