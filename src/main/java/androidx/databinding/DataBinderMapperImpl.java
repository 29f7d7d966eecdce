package androidx.databinding;

/** Read by DataBindingUtil: hands each layout to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new za.co.d6.relay.DataBinderMapperImpl());
    }
}
