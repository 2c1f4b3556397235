package unnamed;

import java.util.LinkedHashMap;

/**
 * Library copy: the variables of one row and their coefficients (ArrayRow.ArrayRowVariables).
 */
public final class RowVariables {
    public final LinkedHashMap<SolverVar, Float> coefficients = new LinkedHashMap<>();

    public final void put(SolverVar variable, float value) {
        coefficients.put(variable, value);
    }
}
