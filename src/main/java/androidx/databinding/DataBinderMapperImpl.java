/*
 * Adds the app's own binding mapper to the merged mapper at construction, so layout lookups reach
 * it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates on first use: it merges the app's own mapper (and, through
 * its collectDependencies, the mappers of the libraries it names).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalberix.wiatag.DataBinderMapperImpl());
  }
}
