package androidx.databinding;

/**
 * The app's merged binding mapper, which the data binding compiler writes for an app and
 * DataBindingUtil creates: it hands the layouts of the jx parent module (the AI service screens)
 * to that module's mapper, which brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lorvavik.jx.module.parent.DataBinderMapperImpl());
    }
}
