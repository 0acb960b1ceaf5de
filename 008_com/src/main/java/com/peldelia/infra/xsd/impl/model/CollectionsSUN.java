package com.peldelia.infra.xsd.impl.model;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * The stable merge sort that java.util.Collections used before TimSort. It accepts comparators
 * that only order some pairs, which TimSort may reject.
 */
public class CollectionsSUN {

	private static final int INSERTIONSORT_THRESHOLD = 7;

	@SuppressWarnings("unchecked")
	public static <T> void sort(List<T> list, Comparator<? super T> c) {
		// The elements are sorted in an array copy and written back through the iterator, so the
		// list is never accessed by index.
		Object[] a = list.toArray();
		// aux starts as a copy of a, so both arrays hold every element when the recursion swaps
		// their roles.
		Object[] aux = a.clone();
		mergeSort(aux, a, 0, a.length, 0, (Comparator<Object>) c);
		ListIterator<T> i = list.listIterator();
		for (int j = 0; j < a.length; j++) {
			i.next();
			i.set((T) a[j]);
		}
	}

	private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off, Comparator<Object> c) {
		int length = high - low;

		// insertion sort on the smallest arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			for (int i = low; i < high; i++) {
				// The inner loop stops at the first pair that is not greater, so equal elements
				// keep their order.
				for (int j = i; j > low && c.compare(dest[j - 1], dest[j]) > 0; j--) {
					swap(dest, j, j - 1);
				}
			}
			return;
		}

		// sort both halves of dest into src
		int destLow = low;
		int destHigh = high;
		// off maps dest indexes onto src indexes. sort always passes 0, so here both ranges
		// coincide.
		low += off;
		high += off;
		// The unsigned shift keeps the midpoint correct even if low + high overflows int.
		int mid = (low + high) >>> 1;
		mergeSort(dest, src, low, mid, -off, c);
		mergeSort(dest, src, mid, high, -off, c);

		// already ordered: copy src to dest
		if (c.compare(src[mid - 1], src[mid]) <= 0) {
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}

		// merge the sorted halves from src into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// On ties the element is taken from the left half, which keeps the sort stable.
			if (q >= high || p < mid && c.compare(src[p], src[q]) <= 0) {
				dest[i] = src[p++];
			} else {
				dest[i] = src[q++];
			}
		}
	}

	private static void swap(Object[] x, int a, int b) {
		Object t = x[a];
		x[a] = x[b];
		x[b] = t;
	}
}
