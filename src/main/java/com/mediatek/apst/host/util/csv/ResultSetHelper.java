/*
 * Contract for reading a JDBC result set's column names and its current row's values as strings.
 */
package com.mediatek.apst.host.util.csv;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetHelper {
	 public String[] getColumnNames(ResultSet rs) throws SQLException;
	 public String[] getColumnValues(ResultSet rs) throws SQLException, IOException;
}
