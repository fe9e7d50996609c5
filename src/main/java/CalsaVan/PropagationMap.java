/*
 * Collects value constraints per column, merging repeated puts, and later returns a finalised
 * constraint for one column on request. The actual merging is done by the constraints' own
 * mergeValues and mergeConstraints methods.
 */
package CalsaVan;

import java.util.HashMap;

/**
 * Map from columns to the value constraints propagated to them.
 */
@SuppressWarnings("serial")
public class PropagationMap extends HashMap<ColumnRef, ValueConstraint>
{
	/**
	 * The non-null side is always the receiver, so a null on either side reaches the merge method
	 * as its argument. When both are null, the result is null.
	 */
	public static ValueConstraint combineValues(ValueConstraint a, ValueConstraint b, PropagationMode mode, ResolveOperation resolveOp) throws Exception
	{
		if (a != null)
			return a.mergeValues(b, mode, resolveOp);
		else if (b != null)
			return b.mergeValues(a, mode, resolveOp);
		
		return null;
	}
	
	public static ValueConstraint combineConstraints(ValueConstraint a, ValueConstraint b, PropagationMode mode, ResolveOperation resolveOp) throws Exception
	{
		if (a != null)
			return a.mergeConstraints(b, mode, resolveOp);
		else if (b != null)
			return b.mergeConstraints(a, mode, resolveOp);
		
		return null;		
	}
	
	public void putPropagated(ColumnRef item, ValueConstraint value, ResolveOperation resolveOp) throws Exception
	{
		/**
		 * Null values are ignored; an existing value is combined with the new one.
		 */
		if (value == null)
			return;
		
		ValueConstraint existing = containsKey(item) 
							? get(item)
							: null;
		
		if (existing == null)
		{
			put(item, value);
			return;
		}
		
		// An existing entry is merged in value-propagation mode. If the merge returns null, the
		// old entry is kept.
		ValueConstraint combined = combineValues(existing, value, PropagationMode.ValuePropagation, resolveOp);
		
		if (combined != null)
			put(item, combined);
	}
	
	public ValueConstraint resolve(ColumnRef item, int dataType, PropagationMode mode, ResolveOperation resolveOp) throws Exception
	{
		ValueConstraint constraints = containsKey(item) 
							? get(item)
							: null;

		// Merging with null completes the stored constraint alone before it is normalised. A
		// negative dataType skips binding.
		constraints = constraints == null ? null : constraints.mergeValues(null, mode, resolveOp);
		
		if (constraints != null)
			constraints = constraints.normalize(mode);
		
		if (constraints != null && dataType >= 0)
			constraints.bind(item, dataType);
		
		return constraints;
	}
}
