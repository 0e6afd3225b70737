package androidx.databinding;

/**
 * The mapper that the data-binding compiler writes for an app: DataBindingUtil loads it by this name and asks the
 * app module's mapper, which brings in the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.elmenex.di.DataBinderMapperImpl());
  }
}
